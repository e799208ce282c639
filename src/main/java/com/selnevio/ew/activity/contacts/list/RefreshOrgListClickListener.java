package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.view.View;

final class RefreshOrgListClickListener implements View.OnClickListener {
	final MainActivity activity;

	RefreshOrgListClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
	    activity.manualRefresh = true;
        if (activity.dbHelper.canRefresh(activity.uid)) {
            activity.refreshButton.setVisibility(View.GONE);
            activity.refreshProgressBar.setVisibility(View.VISIBLE);
            activity.refreshDialog = ProgressDialog.show(activity.context, "请稍等", "正在获取组织列表，请稍等...");
            activity.refreshDialog.setCancelable(false);
            new Thread(activity.refreshRunnable).start();
        }
	}

}
