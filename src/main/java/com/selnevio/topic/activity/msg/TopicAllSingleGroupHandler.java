/*
 * UI-thread handler for the single-group topic screen. Message 1 arrives after a successful
 * update: it stamps the header time, stops the refresh indicators, reloads topics from the
 * database into a fresh adapter, and then restores the scroll position using the loadingMore,
 * resumed and refreshing flags. Each flag is cleared once it has been used. Message 2 stops the
 * indicators, dismisses the progress dialog and shows a refresh-failed toast.
 */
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
                activity.listView.setHeaderText(dateFormat.format(new Date())
                        .toString());
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                activity.resetSelectedPosition();
                activity.loadTopicsFromDb();
                activity.topicAdapter = new SingleGroupTopicAdapter(activity.listView,
                        activity.context, activity.topics, activity.dbHelper, activity.uid);
                activity.listView.setAdapter(activity.topicAdapter);
                // After a load-more, sTopicCount holds the earlier count, and the selection moves
                // by the difference. For example, 30 topics with sTopicCount 20 selects row 10,
                // while equal counts select row 0.
                if (activity.loadingMore) {
                    int lastSize = TopicAllSingleGroupActivity.sTopicCount;
                    if (activity.topics.size() == TopicAllSingleGroupActivity.sTopicCount) {
                        activity.listView.setSelection(0);
                    } else {
                        activity.scrollPosition = activity.topics.size()
                                - TopicAllSingleGroupActivity.sTopicCount;
                        activity.listView.setSelection(activity.scrollPosition);
                        // scrollPosition is then overwritten with the adapter's item count, after
                        // the selection has already used the offset.
                        activity.scrollPosition = activity.topicAdapter.getCount();
                    }
                    activity.loadingMore = false;
                }

                // These checks run in order, so when several flags are set the last one wins:
                // refreshing overrides resumed, which overrides the load-more selection.
                if (activity.resumed) {
                    activity.listView.setSelection(TopicAllSingleGroupActivity.sListPosition);
                    activity.resumed = false;
                }

                if (activity.refreshing) {
                    activity.listView.setSelection(0);
                    activity.refreshing = false;
                }
                activity.topicAdapter.notifyDataSetInvalidated();

                // The progress dialog is closed only after the new adapter is in place.
                if (activity.dialog != null && activity.dialog.isShowing())
                    activity.dialog.dismiss();

                String s = "结束时间   end----------" + System.currentTimeMillis();

                break;

            case 2:
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                activity.listView.setHeaderText(dateFormat.format(new Date())
                        .toString());
                activity.listView.stopRefresh();
                activity.listView.stopLoadMore();
                if ((activity.dialog != null) && (activity.dialog.isShowing())) {
                    activity.dialog.dismiss();
                }
                Toast.makeText(activity.context, "刷新失败，请稍候再试", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
