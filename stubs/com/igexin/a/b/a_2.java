// Stand-in for the push SDK's constants class (obfuscated name, not on Maven Central):
// e is the "action" extra that asks PushService to initialize (cf. MessageHandler's actions).
package com.igexin.a.b;

public final class a_2 {
	public static final String e = "com.igexin.action.initialize";
}
