/*
 * Timer task that raises the soft keyboard for the remark popup. It runs on the Timer's thread,
 * not the UI thread.
 */
package com.selnevio.ew.activity.contacts.detail;

import java.util.TimerTask;

final class HidePopupTask extends TimerTask {

	final RemarkClickListener listener;
	
	HidePopupTask(RemarkClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.activity.showKeyboard();
	}

}
