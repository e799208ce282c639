/*
 * Opens the detail screen for the tapped comment row and removes that row from the list. The
 * ContactInfo getters fill the intent: getStart becomes tid, getStep becomes type and getEnd
 * becomes gid. getLimit is the value passed to markCommentRead.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.personaledit.ContactInfo;

/**
 * 事件：点击Topic，显示该Topic的详情条目
 * 
 */
final class TopicAllGroupNewItemClickListener implements AdapterView.OnItemClickListener {

    final TopicAllGroupNewActivity activity;

    TopicAllGroupNewItemClickListener(TopicAllGroupNewActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = new Intent(activity.activity, TopicSingleAndSingleGroupActivity.class);
        intent.putExtra("tid", ((ContactInfo) activity.commentList.get(position)).getStart());
        intent.putExtra("type", ((ContactInfo) activity.commentList.get(position)).getStep());
        intent.putExtra("gid", ((ContactInfo) activity.commentList.get(position)).getEnd());
        activity.unusedCountA = position;
        activity.unusedCountB = ((ContactInfo) activity.commentList.get(position)).getStart();
        activity.database.markCommentRead(activity.userId,
                ((ContactInfo) activity.commentList.get(position)).getLimit());
        // The row is removed only after all its values are read. position indexes commentList
        // directly, with no header offset, and the adapter is notified only if one exists.
        activity.commentList.remove(position);
        if (activity.commentAdapter != null) {
            activity.commentAdapter.notifyDataSetChanged();
        }
        activity.activity.startActivity(intent);
    }
}
