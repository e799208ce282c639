package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

/**
 * 事件：点击“发布”
 * 
 */
final class IssueTopicClickListener implements View.OnClickListener {

    final TopicAllSingleGroupActivity activity;

    IssueTopicClickListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String s = "发布0000000000000-----------" + activity.issueClickCount;
        TopicAllSingleGroupActivity singleGroupActivity = this.activity;
        singleGroupActivity.issueClickCount += 1;
        String s1 = "发布1111111111--------" + activity.issueClickCount;
        String tagName = null;
        if (activity.issueClickCount == 1) {
            // 跳转到话题发布页
            Intent intent = new Intent(activity.context, Msg_Topic_Issue_Activity.class);
            intent.putExtra("gid", activity.groupId);
            tagName = activity.getGroupName(activity.userId, activity.groupId);
            if ((tagName != null) && (!tagName.equals(""))) {
                intent.putExtra("tg_name", tagName);
            }
            String s3 = "gid------" + activity.groupId;
            activity.startActivity(intent);
        } else if (activity.issueClickCount == 2) {
            activity.issueClickCount = 0;
        }
    }
}
