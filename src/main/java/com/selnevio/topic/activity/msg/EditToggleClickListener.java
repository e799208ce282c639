/*
 * Toggles the group list between edit and done modes. It flips resumeState between 0 and 1, sets
 * the static refreshing flag and the button label to match, then sets showHeader and posts message
 * 1 so the handler rebuilds the list.
 */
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
        // Any nonzero state counts as edit mode, so the else branch always returns the state to 0.
        if (activity.resumeState == 0) {
            TopicAllGroupActivity.refreshing = true;
            activity.resumeState = (1 + activity.resumeState);
            activity.editTextView.setText("完成");
        } else {
            TopicAllGroupActivity.refreshing = false;
            activity.resumeState = 0;
            activity.editTextView.setText("编辑");
        }
        activity.showHeader = true;
        activity.handler.sendEmptyMessage(1);
    }
}
