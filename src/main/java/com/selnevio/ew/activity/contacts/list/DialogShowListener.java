/*
 * Handles a dialog button by keeping the dialog open and starting the activity's sync runnable on
 * a new thread.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;

import java.lang.reflect.Field;

final class DialogShowListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    /**
     * 构造函数
     * @param activity MainActivity
     */
    DialogShowListener(final MainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 通过反射把 mShowing 设为 true，使对话框点击后不自动关闭
        try {
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, true);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        // Each click starts a separate thread on the same runnable instance, so repeated taps can
        // run syncs that overlap.
        new Thread(this.activity.syncRunnable).start();
    }
}
