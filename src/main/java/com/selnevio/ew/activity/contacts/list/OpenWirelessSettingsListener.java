/*
 * Handles a dialog button by letting the dialog close normally again and opening the system
 * wireless settings screen.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;
import android.content.Intent;

import java.lang.reflect.Field;

final class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    OpenWirelessSettingsListener(final MainActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // 通过反射把 mShowing 设为 false，允许对话框正常关闭
        try {
            final Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // Writing false undoes the true set by the other listeners, so this click is allowed
            // to dismiss the dialog.
            field.set(dialog, false);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
        // The settings screen is started for result with request code 0, so the activity's
        // onActivityResult sees that code when the user returns.
        this.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
    }
}
