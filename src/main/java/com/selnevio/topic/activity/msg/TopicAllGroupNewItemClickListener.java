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
        Intent intent = new Intent(activity.context, TopicSingleAndSingleGroupActivity.class);
        intent.putExtra("tid", ((ContactInfo) activity.topics.get(position)).getStart());
        intent.putExtra("type", ((ContactInfo) activity.topics.get(position)).getStep());
        intent.putExtra("gid", ((ContactInfo) activity.topics.get(position)).getEnd());
        activity.position = position;
        activity.selectedTopicId = ((ContactInfo) activity.topics.get(position)).getStart();
        activity.database.updateSelectedTopic(activity.userId,
                ((ContactInfo) activity.topics.get(position)).getLimit());
        activity.topics.remove(position);
        activity.context.startActivity(intent);
    }
}
