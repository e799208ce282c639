// Stand-in for Baidu's LocationClient (not on Maven Central; the code named it by its obfuscated name l).
// While started, requestLocation reports the device's last known fix from Android's LocationManager (GPS, else network), if any.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
		this.context = context;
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
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null)
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (!started || fix == null) {
			return;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(new BDLocation(fix.getLatitude(), fix.getLongitude()));
		}
	}
}
