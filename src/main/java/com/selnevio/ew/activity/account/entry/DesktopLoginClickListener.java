/*
 * Click handler for the desktop login button: it clears AppConstants.currentPackage, opens
 * LoginActivity with a slide transition and finishes the desktop screen.
 */
package com.selnevio.ew.activity.account.entry;

import android.view.View;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class DesktopLoginClickListener implements View.OnClickListener {

	final DesktopActivity activity;

	DesktopLoginClickListener(DesktopActivity desktop) {
		activity = desktop;
	}

	@Override
	public final void onClick(View view) {
		// Drops the package value that EntryActivity's routing stored, before login starts.
		AppConstants.currentPackage = null;
		AppHelper.startActivityWithTransition(activity,
				LoginActivity.class, null, R.anim.pushin_fromright,
				R.anim.pushout_toleft);
		activity.finish();
	}

}
