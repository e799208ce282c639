/*
 * Toggles the activity's termsAccepted flag on each click and swaps readmeIcon between the plain
 * and active radio-button drawables, so the icon always shows the current state of the flag.
 */
package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class AgreementCheckListener implements View.OnClickListener {
	final RegisterActivity activity;

	AgreementCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (this.activity.termsAccepted == true) {
			this.activity.readmeIcon
					.setImageResource(R.drawable.icon_radiobtn);
			this.activity.termsAccepted = false;
		} else {
			this.activity.readmeIcon
					.setImageResource(R.drawable.icon_radiobtn_active);
			this.activity.termsAccepted = true;
		}
	}
}
