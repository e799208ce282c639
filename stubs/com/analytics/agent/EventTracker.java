// Stand-in for the analytics SDK's EventTracker (not on Maven Central), the one class for every
// EventTracker/StatsAgent/AnalyticsHelper name the screens use. It records nothing and sends nothing.
package com.analytics.agent;

import android.content.Context;

public final class EventTracker {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
