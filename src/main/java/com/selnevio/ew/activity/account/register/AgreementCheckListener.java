package com.selnevio.ew.activity.account.register;

import android.view.View;

import com.selnevio.ew.activity.R;

final class AgreementCheckListener implements View.OnClickListener {
	final RegisterActivity activity;

	AgreementCheckListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (this.activity.phone4 == true) {
			this.activity.email
					.setImageResource(R.drawable.icon_radiobtn);
			this.activity.phone4 = false;
		} else {
			this.activity.email
					.setImageResource(R.drawable.icon_radiobtn_active);
			this.activity.phone4 = true;
		}
	}
}
