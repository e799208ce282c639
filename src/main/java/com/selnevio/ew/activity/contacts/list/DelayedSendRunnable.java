/*
 * Waits one second, then sends message 11 to the main activity's handler.
 */
package com.selnevio.ew.activity.contacts.list;

final class DelayedSendRunnable implements Runnable {
	final MainActivity activity;

	DelayedSendRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			Thread.sleep(1000L);
			return;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs from finally, so an interrupted sleep still sends the message.
			activity.handler.sendEmptyMessage(11);
		}
	}
}
