/*
 * Background body that calls GroupSearchAdapter.sendJoinRequest with the listener's host and
 * position; any exception is logged and ends the thread.
 */
package com.selnevio.topic;



final class SaveNameRunnable implements Runnable {
	final SaveNameClickListener parent;

	SaveNameRunnable(SaveNameClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			GroupSearchAdapter.sendJoinRequest(parent.host, parent.position);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
