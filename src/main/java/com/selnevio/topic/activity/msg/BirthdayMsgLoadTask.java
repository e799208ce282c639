/*
 * Background step that refreshes the user's birthday data in the database and then sends message 1
 * to the activity handler so the screen is redrawn.
 */
package com.selnevio.topic.activity.msg;

final class BirthdayMsgLoadTask implements Runnable {

	final BirthdayMsgListActivity activity;
	BirthdayMsgLoadTask(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void run(){
		activity.dbHelper.refreshBirthdayInfo(activity.userId);
		activity.handler.sendEmptyMessage(1);
	}
}
