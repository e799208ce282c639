package com.selnevio.topic.activity.msg;

import android.view.View;

/**
 * 事件：点击“编辑/完成”
 * 
 */
final class EditToggleClickListener implements View.OnClickListener {

    final TopicAllGroupActivity activity;

    EditToggleClickListener(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.editStep == 0) {
            TopicAllGroupActivity.editMode = true;
            activity.editStep = (1 + activity.editStep);
            activity.editButton.setText("完成");
        } else {
            TopicAllGroupActivity.editMode = false;
            activity.editStep = 0;
            activity.editButton.setText("编辑");
        }
        activity.isLoadMore = false;
        activity.handler.sendEmptyMessage(1);
    }
}
