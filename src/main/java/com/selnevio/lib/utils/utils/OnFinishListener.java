/*
 * Callback interface with one no-argument onFinish hook for implementers.
 */
package com.selnevio.lib.utils.utils;

public interface OnFinishListener {
	public void onFinish();
}
