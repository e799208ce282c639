// Stand-in for the obfuscated analytics agent com.a.a.f (not on Maven Central): the start-up calls a()/b()/c(ctx)
// that EntryActivity makes; its pause, resume and event calls are EventTracker's. It records nothing and sends nothing.
package com.a.a;

import android.content.Context;

public final class f {

	public static void a() {
	}

	public static void b() {
	}

	public static void c(Context context) {
	}
}
