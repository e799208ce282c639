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
                && activity.popupDialog != null && activity.popupDialog.isShowing()) {
            activity.popupDialog.dismiss();
            if(activity.expandedView.isShown())
            {
                activity.expandedView.setVisibility(View.GONE);
                activity.collapsedView.setVisibility(View.VISIBLE);
            }
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
            {
            	activity.progressDialog.dismiss();
            }
        }
        return false;
    }
}
