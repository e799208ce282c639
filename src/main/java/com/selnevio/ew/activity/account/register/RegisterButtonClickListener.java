package com.selnevio.ew.activity.account.register;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class RegisterButtonClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterButtonClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		if (((activity.tabType == AppConstants.OVERLAY_TYPE)&&(activity.ViewHolder))||
				((activity.tabType == AppConstants.OVERLAY_FLAGS)&&(activity.sign))) {
			Bundle localBundle = new Bundle();
			localBundle.putString("username", (activity.tabType == AppConstants.OVERLAY_TYPE) ? activity.phone1
					: activity.phone2);
			AppHelper.startActivityWithTransition(this.activity,
					LoginActivity.class, localBundle, R.anim.pushin_fromright, R.anim.pushout_toleft);
			this.activity.finish();
			return;
		}
		
		activity.weibo = ProgressDialog.show(activity, "\u8bf7\u7a0d\u7b49",
				"\u6b63\u5728\u6ce8\u518c\uff0c\u8bf7\u7a0d\u7b49", true);
		new Thread(activity.sharedList).start();
	}
}
