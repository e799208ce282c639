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
                TopicAllGroupNewActivity.clearTopics(activity);
                activity.adapter = new GroupTopicAdapter(activity.context,
                        activity.topics, activity.database, activity.userId);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetInvalidated();
                break;
            case 2:
                Toast.makeText(activity.context, "刷新失败，请稍候再试", 1).show();
                break;
            case 3:
                activity.adapter = new GroupTopicAdapter(activity.context,
                        activity.topics, activity.database, activity.userId);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetInvalidated();
                break;
        }
    }
}
