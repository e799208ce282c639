package com.selnevio.topic;

import java.io.IOException;

import org.json.JSONException;

final class SaveNameRunnable implements Runnable {
	final SaveNameClickListener parent;

	SaveNameRunnable(SaveNameClickListener parent) {
		this.parent = parent;
	}

	/**
	 * Runs saveName off the UI thread; IO and JSON failures are only printed, never shown to the
	 * user.
	 */
	@Override
	public final void run() {
		try {
			parent.host.saveName(parent.position);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
