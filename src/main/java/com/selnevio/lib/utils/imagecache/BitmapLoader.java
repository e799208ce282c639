/*
 * load() returns a bitmap at once when the soft-reference cache still holds it or a matching file
 * sits in AppConfig.cacheDirPath. Otherwise it returns null and starts a DownloadThread, whose
 * result reaches the ImageCallback through a LoadHandler. softCache is filled by DownloadThread,
 * and loaded turns true once any callback runs.
 */
package com.selnevio.lib.utils.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.selnevio.lib.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {
	Map softCache;
	public boolean loaded;

	public BitmapLoader() {
		this.loaded = false;
		this.softCache = null;
		this.softCache = Collections.synchronizedMap(new HashMap());
	}

	/**
	 * Returns null on a malformed URL or a connection error; the caller must close the stream.
	 */
	public static InputStream openStream(String urlStr) {
		URL url = null;
		try {
			url = new URL(urlStr);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			return null;
		}
		InputStream is = null;
		try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				is = conn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;

	}

	public final Bitmap load(Context mContext, ImageView imageView,
			final String imageUrl, ImageCallback imageCallback) {
		// A key whose bitmap was reclaimed skips the disk check and goes to a new download.
		if (softCache.containsKey(imageUrl)) {
			SoftReference<Bitmap> rf = (SoftReference<Bitmap>) softCache
					.get(imageUrl);
			Bitmap b = rf.get();
			if (b != null) {
				return b;
			}
		} else {
			// The disk name is the text after the last slash, the same name DownloadThread saves
			// under.
			String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			
			File cacheDir = new File(AppConfig.cacheDirPath);
			File[] cacheFiles = cacheDir.listFiles();
			if (null == cacheFiles)
				return null;
			for (int i = 0; i < cacheFiles.length; i++) {
				if (name.equals(cacheFiles[i].getName())) {
					Bitmap b = BitmapFactory.decodeFile(AppConfig.cacheDirPath
							+ name);
					return b;
				}
			}
		}
		Handler loadHandler = new LoadHandler(this,imageCallback, imageView);
		new DownloadThread(this,imageUrl, mContext, loadHandler).start();
		return null;
	}
}
