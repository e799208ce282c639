// Stand-in for the push SDK's manager class (obfuscated name, not on Maven Central):
// EntryActivity calls a() before it starts PushService; a() gives the one instance.
package com.igexin.sdk;

public final class a_2 {
	private static a_2 instance;

	private a_2() {
	}

	public static a_2 a() {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}
}
