/*
 * Callback interface with one no-argument onComplete hook for implementers.
 */
package com.selnevio.lib.utils.utils;

public interface OnCompleteListener {
	public void onComplete();
}
