// Stand-in for the push SDK's manager class (not on Maven Central):
// EntryActivity calls getInstance() before it starts PushService; it gives the one instance.
package com.igexin.sdk;

public final class PushManager {
	private static PushManager instance;

	private PushManager() {
	}

	public static PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}
}
