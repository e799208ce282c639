/*
 * Runs on the main thread and turns codes from the list's background work into UI updates. Code 1
 * refreshes the notice badge in MainActivity, and 2 reloads the list from the store and scrolls to
 * the last row. Code 3 shows a load-failure toast, 4 shows a no-more-history toast, and other
 * codes are ignored.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.contacts.list.MainActivity;

/**
 * NewsMsgListActivity：拉取后的界面更新与错误提示。
 */
final class MsgListHandler extends Handler {
    final NewsMsgListActivity activity;

    MsgListHandler(NewsMsgListActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                MainActivity.updateNoticeBadge(activity.dataManager);
                break;
            case 2:
                activity.loadMessages();
                activity.updateListVisibility();
                // With no adapter the list is still reloaded and visibility updated, but there is
                // no scroll or notify.
                if (activity.adapter != null) {
                    activity.listView.setSelection(activity.adapter.getCount() - 1);
                    activity.adapter.notifyDataSetChanged();
                    break;
                }
                break;
            case 3:
                Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
                break;
            case 4:
                Toast.makeText(activity, "已无历史数据", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
