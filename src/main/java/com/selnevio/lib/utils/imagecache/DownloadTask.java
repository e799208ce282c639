/*
 * Loads one URL through loadBitmap on a worker thread, then sets the bitmap on its view only if
 * the view still points at this task.
 */
package com.selnevio.lib.utils.imagecache;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

final class DownloadTask extends AsyncTask {
	

	String url;
	/**
	 * Weak, so a pending task does not keep a discarded view alive.
	 */
	private final WeakReference viewRef; 
	private int placeholder;
    final AsyncImageLoader owner;
   
  

	public DownloadTask(AsyncImageLoader asyncImageLoader, ImageView imageView, int placeholder) 
	{

		super(); 
		this.owner=asyncImageLoader;
		this.viewRef = new WeakReference(imageView);
		this.placeholder=placeholder;

	}



	@Override
	protected final Object doInBackground(Object... params) 
	{
		String[] lastTaskUrls=(String[]) params;
			String lastTaskUrl=lastTaskUrls[0];
         return AsyncImageLoader.loadBitmap(lastTaskUrl,placeholder);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		if (this.isCancelled()) {
			bitmap = null;
		}
		if (viewRef != null) {
			ImageView imageView = (ImageView) viewRef.get();
			DownloadTask task = AsyncImageLoader.getTask(imageView);
			// A view reused for another URL holds a newer task, so this result is dropped; a
			// collected view yields null and fails the check too.
			if (this == task) {
				imageView.setImageBitmap(bitmap);
				
			}
		}
	}

}
