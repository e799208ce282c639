/*
 * Switches the register form when an action bar tab is selected. Position 0 calls showPhoneForm
 * and position 1 calls showEmailForm, but each call is skipped when accountType already matches
 * that tab. Reselecting or unselecting a tab does nothing.
 */
package com.selnevio.ew.activity.account.register;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.selnevio.common.AppConstants;

final class RegisterTabListener implements ActionBar.TabListener {
	final RegisterActivity activity;

	RegisterTabListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab,
			final FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction transaction) {
		// Positions other than 0 and 1 fall into default and change nothing.
		switch (tab.getPosition()) {

		default:
			break;
		case 1:
			if (this.activity.accountType != AppConstants.OVERLAY_FLAGS) {
				this.activity.showEmailForm();
			}

			break;

		case 0:
			if (this.activity.accountType != AppConstants.OVERLAY_TYPE) {
				this.activity.showPhoneForm();
			}
		}

	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab,
			final FragmentTransaction transaction) {
	
	}
}
