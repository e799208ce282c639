package com.selnevio.ew.activity.contacts.list;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements
        android.content.DialogInterface.OnKeyListener {

    final MainActivity activity;

    BackKeyListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialoginterface, int i,
            KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_BACK && keyevent.getAction() ==KeyEvent.ACTION_DOWN
                && activity.networkDialog != null && activity.networkDialog.isShowing()) {
            activity.networkDialog.dismiss();
            if(activity.refreshProgress.isShown())
            {
                activity.refreshProgress.setVisibility(View.GONE);
                activity.refreshButton.setVisibility(View.VISIBLE);
            }
            if(activity.waitDialog != null && activity.waitDialog.isShowing())
            {
            	activity.waitDialog.dismiss();
            }
        }
        return false;
    }
}
