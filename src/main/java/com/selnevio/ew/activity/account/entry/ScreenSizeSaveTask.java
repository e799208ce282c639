/*
 * Background runnable started from EntryActivity.onCreate that stores the screen width and height
 * from ScreenInfo in the private "screen" preferences.
 */
package com.selnevio.ew.activity.account.entry;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnevio.lib.view.ScreenInfo;

import java.util.HashMap;

final class ScreenSizeSaveTask implements Runnable {
	
	final EntryActivity activity;

	ScreenSizeSaveTask(EntryActivity entryactivity) {
		activity = entryactivity;
	}

	@Override
	public final void run() {
		HashMap resolutionMap = ScreenInfo.getScreenSize(activity.context);
		SharedPreferences preferences = activity.getSharedPreferences( "screen", Context.MODE_PRIVATE );
		SharedPreferences.Editor editor = preferences.edit();
		// The map keys are "ScreenWidth" and "ScreenHeigh", spelled exactly as ScreenInfo must
		// supply them.
		editor.putInt( "width", (Integer) resolutionMap.get("ScreenWidth"));
		editor.putInt( "height", (Integer) resolutionMap.get("ScreenHeigh"));
		// commit blocks until the write is done; this runs off the main thread.
		editor.commit();
	}
	
}
