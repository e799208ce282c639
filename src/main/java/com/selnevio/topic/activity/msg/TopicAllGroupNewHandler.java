/*
 * Updates the newest-topics list on the UI thread for three message codes. Code 1 reloads
 * commentList through the activity's static loadComments and then rebuilds the adapter. Code 3
 * rebuilds the adapter from the current commentList without reloading. Code 2 shows a
 * refresh-failed toast.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.topic.GroupTopicAdapter;

final class TopicAllGroupNewHandler extends Handler {

    final TopicAllGroupNewActivity activity;

    TopicAllGroupNewHandler(TopicAllGroupNewActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                TopicAllGroupNewActivity.loadComments(activity);
                // A new adapter is set each time rather than notifying the old one, so the list
                // view drops its previous adapter.
                activity.commentAdapter = new GroupTopicAdapter(activity.activity,
                        activity.commentList, activity.database, activity.userId);
                activity.listView.setAdapter(activity.commentAdapter);
                activity.commentAdapter.notifyDataSetInvalidated();
                break;
            case 2:
                Toast.makeText(activity.activity, "刷新失败，请稍候再试", Toast.LENGTH_LONG).show();
                break;
            case 3:
                activity.commentAdapter = new GroupTopicAdapter(activity.activity,
                        activity.commentList, activity.database, activity.userId);
                activity.listView.setAdapter(activity.commentAdapter);
                activity.commentAdapter.notifyDataSetInvalidated();
                break;
        }
    }
}
