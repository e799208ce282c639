/*
 * Opens ReadmeActivity with a push-in-from-right transition and a Bundle that carries a from value
 * of 101, a website pointing at the bundled user agreement page, and a fixed title.
 */
package com.selnevio.ew.activity.account.register;

import android.os.Bundle;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.setting.ReadmeActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class AgreementClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	AgreementClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		Bundle bundles = new Bundle();
		bundles.putInt("from", 101);
		bundles.putString("website",
				"file:///android_asset/user_agreement.html");
		bundles.putString("title", "\u7528\u6237\u534f\u8bae");
		AppHelper.startActivityWithTransition(this.activity,
				ReadmeActivity.class, bundles,
				R.anim.pushin_fromright, R.anim.pushout_toleft);
	}
}
