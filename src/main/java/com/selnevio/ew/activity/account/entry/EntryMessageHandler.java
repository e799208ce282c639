/*
 * Handler bound to EntryActivity that, on message code 1, repeats the ad-or-route choice: it shows
 * the ad when adPicUrl is non-empty and otherwise routes on. Other codes are ignored.
 */
package com.selnevio.ew.activity.account.entry;

import android.os.Handler;
import android.os.Message;

final class EntryMessageHandler extends Handler {
	
	final EntryActivity activity;

	EntryMessageHandler( EntryActivity entryactivity) {
		super();
		activity = entryactivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (activity.adPicUrl != null && !activity.adPicUrl.equals("")) {
				activity.showAd();
			} else {
				activity.routeNextScreen();
			}
			break;
		}
	}
	
}
