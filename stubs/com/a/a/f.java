// Stand-in for the obfuscated analytics agent com.a.a.f (not on Maven Central): start-up a()/b()/c(ctx),
// a(ctx) on pause, b(ctx) on resume, a(ctx, event). It records nothing and sends nothing.
package com.a.a;

import android.content.Context;

public final class f {

	public static void a() {
	}

	public static void b() {
	}

	public static void c(Context context) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context, String eventId) {
	}
}
