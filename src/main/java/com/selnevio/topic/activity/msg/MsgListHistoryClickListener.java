/*
 * Starts MsgListHistoryLoadTask when the network is available and shows the network dialog
 * otherwise; each click with network starts its own load and progress dialog.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;

import com.selnevio.lib.utils.utils.HttpHelper;

/**
 * NewsMsgListActivity：点击"加载更多"，有网络时加载历史消息，否则给出网络提示。
 */
final class MsgListHistoryClickListener implements View.OnClickListener {
    final NewsMsgListActivity activity;

    MsgListHistoryClickListener(NewsMsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (HttpHelper.isNetworkAvailable(activity.context)) {
            new MsgListHistoryLoadTask(activity).execute("");
        } else {
            HttpHelper.showNetworkDialog(activity.context);
        }
    }
}
