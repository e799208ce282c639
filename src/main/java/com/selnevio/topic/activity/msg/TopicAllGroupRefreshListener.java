package com.selnevio.topic.activity.msg;

import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.view.OnLoadMoreListener;

/**
 * 刷新用最新数据显示ListView
 * 
 */
final class TopicAllGroupRefreshListener implements OnLoadMoreListener {

    final TopicAllGroupActivity activity;

    TopicAllGroupRefreshListener(TopicAllGroupActivity activity) {
        this.activity = activity;
    }

    public final void onLoadMore() {
        activity.isLoadMore = true;
        if (HttpHelper.isNetworkAvailable(activity.context)) {
            new Thread(activity.updateRunnable).start();
        }
    }
}
