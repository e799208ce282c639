/*
 * Runs on the group list activity's handler and reacts to the two message codes sent by the load
 * and update tasks. Both codes stamp the list header with the current time and stop the
 * pull-to-refresh and load-more indicators. Code 1 then reloads topicList and rebuilds the
 * adapter; code 2 shows a no-new-topics toast.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.topic.GroupTopicAdapter2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 1：刷新完成，重建话题列表；2：暂无新话题
 * 
 */
final class TopicAllGroupHandler extends Handler {
    
    final TopicAllGroupActivity activity;

    TopicAllGroupHandler(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                this.activity.listView.setHeaderText(dateFormat.format(new Date()).toString());
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                // loadTopics must run before the size check, because it refills the topicList that
                // the new adapter wraps.
                this.activity.loadTopics();
                // With topics present, a fresh adapter replaces the old one. With an empty list,
                // the old adapter, if there is one, is only notified, so the list view keeps its
                // previous adapter.
                if (activity.topicList.size() > 0) {
                    activity.topicAdapter = new GroupTopicAdapter2(activity.context, activity.topicList,
                            activity.database, activity.userId, activity.imageLoader);
                    activity.listView.setAdapter(activity.topicAdapter);
                    activity.topicAdapter.notifyDataSetInvalidated();
                    String s = "TimeEnd-----" + System.currentTimeMillis();
                } else if (activity.topicAdapter != null) {
                    activity.topicAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                this.activity.listView.setHeaderText(dateFormat2.format(new Date()).toString());
                this.activity.listView.stopRefresh();
                this.activity.listView.stopLoadMore();
                Toast.makeText(this.activity.context, "暂无新话题刷新", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
