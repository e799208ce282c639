/*
 * Shows the placeholder while tying an ImageView to its pending DownloadTask by weak reference;
 * needs AsyncImageLoader.appContext set to decode the placeholder.
 */
package com.selnevio.lib.utils.imagecache;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

final class TaskDrawable extends BitmapDrawable {
	public TaskDrawable(DownloadTask task,int placeholder) {
		super(BitmapFactory.decodeResource(AsyncImageLoader.appContext.getResources(),placeholder));
		taskRef = new WeakReference(task);
	}

	private final WeakReference taskRef;

	public final DownloadTask getTask() {
		return (DownloadTask) taskRef.get();
	}
}
