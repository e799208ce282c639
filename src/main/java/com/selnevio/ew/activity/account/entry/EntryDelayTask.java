package com.selnevio.ew.activity.account.entry;

/**
 * Background timer that sets EntryActivity.delayElapsed after 500 ms, letting later routing open
 * screens directly.
 */
final class EntryDelayTask implements Runnable {
	
	final EntryActivity activity;

	EntryDelayTask( EntryActivity entryactivity ) {
		activity = entryactivity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		} finally {
			// Marks the minimum entry delay as passed, even when interrupted.
			activity.delayElapsed = true;
		}
	}
	
}
