package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.selnevio.topic.SingleGroupTopicAdapter;

/**
 * 处理事务
 * 
 */
final class TopicAllSingleGroupHandler extends Handler {    

    final TopicAllSingleGroupActivity activity;    

    TopicAllSingleGroupHandler(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        SimpleDateFormat dateFormat;
        switch (msg.what) {
        // 更新话题列表
            case 1:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                activity.listView.setRefreshTime(dateFormat.format(new Date())
                        .toString());
                activity.listView.onRefreshComplete();
                activity.listView.onLoadComplete();
                TopicAllSingleGroupActivity.clearTopics(activity);
                TopicAllSingleGroupActivity.reloadTopics(activity);
                activity.adapter = new SingleGroupTopicAdapter(activity.listView,
                        activity.context, activity.topics, activity.database, activity.userId);
                activity.listView.setAdapter(activity.adapter);
                if (activity.keepPosition) {
                    int lastSize = activity.previousCount;
                    if (activity.topics.size() == activity.previousCount) {
                        activity.listView.setSelection(0);
                    } else {
                        activity.scrollPosition = activity.topics.size()
                                - activity.previousCount;
                        activity.listView.setSelection(activity.scrollPosition);
                        activity.scrollPosition = activity.adapter.getCount();
                    }
                    activity.keepPosition = false;
                }

                if (activity.restoreSelection) {
                    activity.listView.setSelection(activity.lastPosition);
                    activity.restoreSelection = false;
                }

                if (activity.scrollToTop) {
                    activity.listView.setSelection(0);
                    activity.scrollToTop = false;
                }
                activity.adapter.notifyDataSetInvalidated();

                if (activity.progressDialog != null && activity.progressDialog.isShowing())
                    activity.progressDialog.dismiss();

                String s = "结束时间   end----------" + System.currentTimeMillis();

                break;

            case 2:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                activity.listView.setRefreshTime(dateFormat.format(new Date())
                        .toString());
                activity.listView.onRefreshComplete();
                activity.listView.onLoadComplete();
                if ((activity.progressDialog != null) && (activity.progressDialog.isShowing())) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(activity.context, "刷新失败，请稍候再试", 1).show();
                break;
            default:
                break;
        }
    }
}
