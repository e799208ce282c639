/*
 * Handler for the custom news list that vibrates the device through VibrateHelper on message 1;
 * other message codes are ignored.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

import com.selnevio.lib.media.VibrateHelper;

final class CustomNewsHandler extends Handler {

	final CustomNewsListActivity activity;
	CustomNewsHandler(CustomNewsListActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			VibrateHelper.vibrate(activity);
			break; 
		}
	}
}
