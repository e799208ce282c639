/*
 * Waits half a second, then starts the activity's userFieldRunnable on a new thread.
 */
package com.selnevio.ew.activity.contacts.list;

final class DelayedStartRunnable implements Runnable {
	final MainActivity activity;

	DelayedStartRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			Thread.sleep(500L);
			return;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} finally {
			// Runs from finally, so an interrupted sleep still starts the thread.
			new Thread(activity.userFieldRunnable).start();
		}
	}

}
