/*
 * Lazily creates one WindowManager and one DraggableTextView and caches them in static fields, so
 * every later call returns those same objects; layoutParams is built once when the class loads and
 * is shared by all callers.
 */
package com.selnevio.common;

import android.content.Context;
import android.view.WindowManager;

import com.selnevio.phone.customview.DraggableTextView;

/**
 * 窗口助手
 */

public final class WindowHelper {
	public static WindowManager windowManager;
	public static DraggableTextView floatView;
	public static WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	public static String tag;

	public static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

	/**
	 * The view is built with whichever context arrives first; contexts passed on later calls are
	 * ignored.
	 */
	public static DraggableTextView getFloatView(Context context) {
		if (floatView == null) {
			floatView = new DraggableTextView(context);
		}
		return floatView;
	};
	
}
