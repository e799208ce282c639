/*
 * Handles a dialog button that starts a background fetch when the network is up. It first shows a
 * non-cancelable progress dialog, then picks the work by the group adapter's type id: type 2 runs
 * versionRunnable, and type 3 runs uploadRunnable. Without network it shows the network error
 * dialog instead.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.lang.reflect.Field;

final class ContactsLoadClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ContactsLoadClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 通过反射把 mShowing 设为 true，使对话框点击后不自动关闭
        try {
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // This only works while the dialog's direct superclass declares mShowing. Any
            // reflection failure is logged and the click handling continues.
            field.set(dialog, true);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        if (!MainActivity.isNetworkAvailable(MainActivity.appContext)) {
            this.activity.showNetworkErrorDialog();
        } else {
            this.activity.networkDialog = ProgressDialog.show(this.activity, "请稍等", "正在联网获取数据...", true);
            this.activity.networkDialog.setCancelable(false);
            if (MainActivity.groupAdapter.getTypeId() == 2) {
                new Thread(this.activity.versionRunnable).start();
            } else if (MainActivity.groupAdapter.getTypeId() == 3) {
                // For type 3 a second progress dialog opens over networkDialog, so two dialogs are
                // open while uploadRunnable runs.
                this.activity.waitDialog = ProgressDialog.show(this.activity, "请稍等", "正在获取联系人列表...", true);
                new Thread(this.activity.uploadRunnable).start();
            }
        }
    }
}
