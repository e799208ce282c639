/*
 * Pull-to-refresh callback for the group list. It clears showHeader and, only when the network is
 * available, runs the activity's loadTask on a new thread; offline, nothing else happens.
 */
package com.selnevio.topic.activity.msg;

import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnRefreshListener;

/**
 * 刷新用最新数据显示ListView
 * 
 */
final class TopicAllGroupRefreshListener implements OnRefreshListener {

    final TopicAllGroupActivity activity;

    TopicAllGroupRefreshListener(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void onRefresh() {
        activity.showHeader = false;
        if (HttpHelper.isNetworkAvailable(activity.context)) {
            new Thread(activity.loadTask).start();
        }
    }
}
