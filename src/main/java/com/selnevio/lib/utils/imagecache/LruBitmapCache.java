/*
 * Caches bitmaps by URL, bounding total pixel bytes to a quarter of the maximum heap and evicting
 * the least recently used entries first.
 */
package com.selnevio.lib.utils.imagecache;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruBitmapCache {

	/**
	 * Access-ordered, so get() moves an entry to the end and iteration starts at the least
	 * recently used.
	 */
	private Map cache = Collections.synchronizedMap(new LinkedHashMap(10, 1.5f, true));

	private long maxSize;
	private long currentSize = 0;

	public LruBitmapCache() {
		maxSize = Runtime.getRuntime().maxMemory()/4;
	}

	private static long sizeOf(Bitmap bitmap) {
		// A bitmap with 400 row bytes and 100 rows counts 40,000 bytes; null counts 0.
		return (bitmap==null?0:bitmap.getRowBytes()*bitmap.getHeight());
	}

	public final Bitmap get(String key) {
		Bitmap bitmap = null;
		try 
		{
			if (!cache.containsKey(key)) return null;

			bitmap = (Bitmap) cache.get(key);
		}
		catch (NullPointerException ex)
		{

		}
		
		return bitmap;
	}

	public final void put(String key, Bitmap bitmap) {
		try {

			if (cache.containsKey(key)) currentSize -= sizeOf((Bitmap) cache.get(key));
			cache.put(key, bitmap);
			currentSize += sizeOf(bitmap);
			if (currentSize > maxSize) 	{
				Iterator i = cache.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry entry = (Map.Entry) i.next();
					currentSize -= sizeOf((Bitmap) entry.getValue());
					i.remove();
					// Stops once back under the limit, and may remove the entry just added if it
					// alone exceeds it.
					if (currentSize <= maxSize) break;
				}
			}
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}// catch
	}// put
}// class
