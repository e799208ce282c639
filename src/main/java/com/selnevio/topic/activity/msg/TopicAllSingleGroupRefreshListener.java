/*
 * Pull-to-refresh callback for one group's topics. It sets refreshing so that the handler scrolls
 * to the top after the next reload, then runs topicRunnable on a new thread only if the network is
 * available.
 */
package com.selnevio.topic.activity.msg;

import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnRefreshListener;

/**
 * listView滚动到最新消息
 * 
 */
final class TopicAllSingleGroupRefreshListener implements OnRefreshListener {

    final TopicAllSingleGroupActivity activity;

    TopicAllSingleGroupRefreshListener(TopicAllSingleGroupActivity activity) {
        this.activity = activity;
    }

    public final void onRefresh() {
        activity.refreshing = true;
        if (HttpHelper.isNetworkAvailable(activity.context)) {
            new Thread(activity.topicRunnable).start();
        }
    }
}
