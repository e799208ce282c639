/*
 * Click handler that starts a manual organisation-list refresh, showing progress and running
 * userFieldRunnable on a new thread.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.view.View;

final class RefreshOrgListClickListener implements View.OnClickListener {
	final MainActivity activity;

	RefreshOrgListClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View arg0) {
	    // Set even when hasgrouplist is 0 and nothing else happens; GroupListSyncRunnable reads
	    // this flag to take its contactSyncRunnable path.
	    activity.manualRefresh = true;
        if (MainActivity.chatDb.getIntFieldValue(MainActivity.loginId, "hasgrouplist") != 0) {
            activity.refreshButton.setVisibility(View.GONE);
            activity.refreshProgress.setVisibility(View.VISIBLE);
            activity.loadingDialog = ProgressDialog.show(activity.appContext, "请稍等", "正在获取组织列表，请稍等...");
            activity.loadingDialog.setCancelable(false);
            new Thread(activity.userFieldRunnable).start();
        }
	}

}
