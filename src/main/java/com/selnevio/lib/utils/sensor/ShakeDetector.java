/*
 * Listens to the accelerometer from construction on. It calls the ShakeListener when the change in
 * acceleration between samples, scaled by the elapsed time, reaches FORCE_THRESHOLD.
 */
package com.selnevio.lib.utils.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {
	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastUpdate;
	private static final int FORCE_THRESHOLD = 4000;
	private ShakeListener listener;

	public ShakeDetector(Context context) {
		this.context = context;
		sensorManager = (SensorManager) this.context
				.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		long curTime = System.currentTimeMillis();
		long diffTime = (curTime - lastUpdate);
		// Samples under 70 ms apart are ignored, which also keeps diffTime above zero for the
		// division below.
		if (diffTime < 70) {
			return;
		}
		lastUpdate = curTime;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - lastX;
		float dletaY = y - lastY;
		float deltaZ = z - lastZ;
		lastX = x;
		lastY = y;
		lastZ = z;
		// The vector change is divided by milliseconds and scaled by 10000: a change of 30 over 70
		// ms gives about 4286 and fires, while 5.2 over 100 ms gives 520.
		double speed = Math.sqrt(deltaX * deltaX + dletaY * dletaY + deltaZ
				* deltaZ)
				/ diffTime * 10000;
		if (speed >= FORCE_THRESHOLD) {
			if (listener != null) {
				listener.onShake();
			}
		}

	}
}
