/*
 * Gives one short vibration through the context's vibrator service.
 */
package com.selnevio.lib.media;

import android.content.Context;
import android.os.Vibrator;

public final  class VibrateHelper {
	private static Vibrator vibrator = null;  //设置系统的震动服务
	/**
	 * 震动
	 * @param context
	 */
	public static void vibrate(Context context) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Waits 0 ms, then vibrates 30 ms; repeat index -1 plays the pattern once.
		long [] pattern = {0,30};
		vibrator.vibrate(pattern,-1 );
	}
}
