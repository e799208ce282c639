/*
 * Loads URL images into ImageViews off the UI thread, trying a shared in-memory LRU cache, then a
 * file in the disk cache, then the network. display() serves memory hits directly; otherwise it
 * gives the view a TaskDrawable that shows the placeholder and points at a new DownloadTask, which
 * runs loadBitmap() in the background. The cache fields are static and shared by all instances. An
 * instance must be constructed before any load, because loadBitmap and TaskDrawable read those
 * fields.
 */
package com.selnevio.lib.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AsyncImageLoader {
	
	

	static Context appContext;
	static LruBitmapCache memoryCache = new LruBitmapCache();
	static DiskCache diskCache;

	public AsyncImageLoader(Context context) {
		AsyncImageLoader.appContext = context;
		diskCache = new DiskCache(context);
	}

	/**
	 * Cycles three frames by i % 3, so i = 4 gives frame1; a negative i such as -1 leaves a
	 * remainder of -1 and returns 0.
	 */
	public static int getLoadingResource(int i){
		switch (i % 3) {
		case 0: return R.drawable.loading_frame0;
		case 1: return R.drawable.loading_frame1;
		case 2: return R.drawable.loading_frame2;
		}
		return 0;

	}

	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Bitmap decodeFile(File file) {
		Bitmap b = null;
		try {

			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			try {
				BitmapFactory.decodeStream(in,null,o);
			} finally {
				closeQuietly(in);
			}

			in = new FileInputStream(file);
			try {
				b = BitmapFactory.decodeStream(in, null, null);
			} finally {
				closeQuietly(in);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * Blocking, meant for the worker thread; a missing cache file makes decodeFile return null,
	 * which starts the download, so the saved file serves later calls.
	 */
	public static Bitmap loadBitmap(String url,int placeholder) 
	{
		File file = diskCache.fileFor(url);
		Bitmap bitmap = decodeFile(file);
		if (bitmap != null) 
		{
			memoryCache.put(url, bitmap);
		} 
		else 
		{
			//Download if not in the disk cache
			HttpURLConnection connection = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setInstanceFollowRedirects(true);
				is = connection.getInputStream();
				os = new FileOutputStream(file);
				byte buffer[] = new byte[1024];
				while (true) {
					int size = is.read(buffer);
					if(size == -1) break; os.write(buffer, 0, size);
				}
				os.close();
				bitmap = decodeFile(file);
				memoryCache.put(url, bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = UiHelper.loadBitmap(appContext, placeholder);
			} finally {
				closeQuietly(os);
				closeQuietly(is);
				if (connection != null) connection.disconnect();
			}
		}
		return bitmap;
	}
	/**
	 * A null view, or one showing anything but a TaskDrawable, has no pending task.
	 */
	static DownloadTask getTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable != null && drawable instanceof TaskDrawable) {
				TaskDrawable taskDrawable = (TaskDrawable) drawable;
				return taskDrawable.getTask();
			}
		}
		return null;
	}


	public static int getAnimationFrame(int i){
		switch (i % 4) {
		case 0:
			return R.drawable.animation_frame0;
		case 1:
			return R.drawable.animation_frame1;
		case 2:
			return R.drawable.animation_frame2;
		case 3:
			return R.drawable.animation_frame3;
		default:
			return 0;
		}


	}
	public final void display(String urlString, ImageView imageView,int placeholder) {

      
		Bitmap bitmap = memoryCache.get(urlString);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			DownloadTask oldTask = AsyncImageLoader.getTask(imageView);
			boolean shouldDownload;

			if (oldTask != null) 
			{
			
              String oldUrlString = oldTask.url;
				
				
				// If the same URL is already pending there is nothing to do; a different URL
				// cancels the old task and starts a new one.
				if (oldUrlString == null || !oldUrlString.equals(urlString)) 
				{
					oldTask.cancel(true);
					shouldDownload = true;
				} 
				else 
				{
					shouldDownload = false;
				}
			} else {
				shouldDownload = true;
			}

			if (shouldDownload) {
				DownloadTask task = new DownloadTask(this, imageView,placeholder);
				TaskDrawable draw = new TaskDrawable(task,placeholder);
				imageView.setImageDrawable(draw);
				task.execute(new String[]{urlString});
			}
		}
	}
}
