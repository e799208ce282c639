/*
 * On click from the about screen, opens a fixed website address through HttpHelper.openUrl.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

import com.selnevio.lib.utils.utils.HttpHelper;

final class OpenWebsiteClickListener implements View.OnClickListener{
    OpenWebsiteClickListener(AboutActivity activity){
		this.activity = activity;
	}

	private final AboutActivity activity;

    public void onClick(View v) {
        HttpHelper.openUrl(activity, "http://www.college.example/");
    }
}
