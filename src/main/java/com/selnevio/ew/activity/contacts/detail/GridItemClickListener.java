/*
 * Maps the three action-grid cells of the contact detail to dialogs: 0 calls, 1 sends SMS, 2
 * shares. Each dialog gets one listener for a number picked from the list and another that acts on
 * the primary number; other positions are ignored.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailPublicActivity activity;

	GridItemClickListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		case 0:
			// a. Call
			activity.showPhoneDialog("打电话", new CallPhoneListener(activity), new CallPrimaryListener(activity));
			break;
		case 1:
			// b. Send SMS
			activity.showPhoneDialog("发短信", new SendSmsListener(activity), new SmsPhoneListener(activity));
			break;
		case 2:
			// c. Share
			activity.showPhoneDialog("转发", new ShareIndexListener(activity), new ShareContactListener(activity));
			break;

		}
	}

}
