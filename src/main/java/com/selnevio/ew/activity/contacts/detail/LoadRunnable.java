/*
 * Wraps the detail activity's admin field deletion as a Runnable, so it can be handed to a thread
 * or handler.
 */
package com.selnevio.ew.activity.contacts.detail;

final class LoadRunnable implements Runnable {

	private final DetailActivity activity;
	
	LoadRunnable(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.deleteFieldAsAdmin();
	}

}
