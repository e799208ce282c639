/*
 * ShakeDetector calls this each time a sample passes its threshold.
 */
package com.selnevio.lib.utils.sensor;

public abstract interface ShakeListener {
	public abstract void onShake();
}
