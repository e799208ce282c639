/*
 * Click handler for the desktop register button: it opens RegisterActivity with the same slide
 * transition as login and finishes the desktop screen, but leaves AppConstants.currentPackage as
 * it is.
 */
package com.selnevio.ew.activity.account.entry;

import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.RegisterActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class DesktopRegisterClickListener implements View.OnClickListener {

	final DesktopActivity activity;

	DesktopRegisterClickListener(DesktopActivity desktop) {
		activity = desktop;
	}

	@Override
	public final void onClick(View view) {
		AppHelper.startActivityWithTransition(activity,
				RegisterActivity.class, null, R.anim.pushin_fromright,
				R.anim.pushout_toleft);
		activity.finish();
	}

}
