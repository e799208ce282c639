// Stand-in for Baidu's LocationClient (not on Maven Central; the code named it by its obfuscated name l).
// No network and no GPS: while started, requestLocation reports the fix set with setLastKnownLocation, if any.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation lastKnownLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	public static void setLastKnownLocation(BDLocation location) {
		lastKnownLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void requestLocation() {
		if (!started || lastKnownLocation == null) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(lastKnownLocation);
		}
	}
}
