/*
 * Picks a cache directory, preferring a folder on mounted external storage over the app cache dir,
 * and maps each URL to a file in it.
 */
package com.selnevio.lib.utils.imagecache;

import android.content.Context;

import com.selnevio.lib.config.AppConfig;

import java.io.File;

public final class DiskCache {
	private File cacheDir;

	public DiskCache(Context context) {

		
			//Find the dir to save cached images
			String sdState = android.os.Environment.getExternalStorageState();
			
			if (sdState.equals(android.os.Environment.MEDIA_MOUNTED))
			{
				
				cacheDir = new File(android.os.Environment.
						getExternalStorageDirectory(),AppConfig.cacheDirName);
			}
			else
			{
				cacheDir = context.getCacheDir();
			}
			if(!cacheDir.exists())
			{
				cacheDir.mkdirs();
			}
		

	}

	public final File fileFor(String url) {
		// The name is the URL's hashCode in decimal, which may start with a minus sign.
		String filename = String.valueOf(url.hashCode());
		return new File(cacheDir, filename);
	}

}
