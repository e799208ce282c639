package com.selnevio.lib.view;

import android.content.Context;

import com.selnevio.lib.utils.utils.UiHelper;

import java.util.HashMap;

/**
 * The display size in pixels.
 */
public final class ScreenInfo {

	/** "ScreenWidth" and "ScreenHeigh" hold the display's width and height. */
	public static HashMap<String, Integer> getScreenSize(Context context) {
		HashMap<String, Integer> size = new HashMap<String, Integer>();
		size.put("ScreenWidth", UiHelper.getScreenWidth(context));
		size.put("ScreenHeigh", UiHelper.getScreenHeight(context));
		return size;
	}
}
