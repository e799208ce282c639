/*
 * On click, builds a call intent for a fixed tel: number through AppHelper.createCallIntent and
 * starts it from the about screen.
 */
package com.selnevio.ew.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnevio.lib.utils.utils.AppHelper;

final class DialPhoneClickListener implements View.OnClickListener {
    DialPhoneClickListener(AboutActivity activity){
		this.activity = activity;
	}

	private final AboutActivity activity;

    public void onClick(View v) {
    	Intent intentCall = AppHelper.createCallIntent(Uri
				.parse("tel:000-00000000"));
    	activity.startActivity(intentCall);
    }
}
