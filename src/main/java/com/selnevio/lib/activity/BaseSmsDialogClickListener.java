/*
 * Opens an SMS intent for the chosen recipients. The dialog index picks a phone list,
 * StringUtils.joinList joins it into an smsto: URI, and that URI goes with an empty string to
 * AppHelper.createSmsIntent.
 */
package com.selnevio.lib.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;

/**
 * 选择列表短信对话框点击监听器
 * 
 * 处理对话框按钮点击事件
 */
final class BaseSmsDialogClickListener implements DialogInterface.OnClickListener {
    final BaseSelectableListActivity activity;

    BaseSmsDialogClickListener(BaseSelectableListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Index 0 sends to the phones saved in selectedPhones. Index 1 sends to a list rebuilt
            // by collectSelectedPhones. Other indexes do nothing.
            case 0: {
                Context context = activity.context;
                activity.startActivity(AppHelper.createSmsIntent(Uri.parse("smsto:" + StringUtils.joinList(activity.selectedPhones)), ""));
                break;
            }
            case 1: {
                Context context = activity.context;
                activity.startActivity(AppHelper.createSmsIntent(Uri.parse("smsto:" + StringUtils.joinList(BaseSelectableListActivity
                                .collectSelectedPhones(activity))), ""));
                break;
            }
            default:
                break;
        }
    }
}
