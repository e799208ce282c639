package com.selnevio.ew.activity.contacts.search;

import android.os.Handler;
import android.os.Message;

/**
 * Runs fillCardViews on the activity for message 2 and ignores every other code.
 */
final class PersonalCardHandler extends Handler {
	final PersonalCardActivity activity;
	PersonalCardHandler(PersonalCardActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 2:
			PersonalCardActivity.fillCardViews(activity);
			break;
		}
		
	}
}
