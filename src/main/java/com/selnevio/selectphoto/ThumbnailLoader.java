/*
 * Worker thread that decodes one image and stores the result in BitmapCache under key. It tries
 * localPath first when useLocalFile is set, then a sampled decode of url, then the shared default
 * bitmap. If a callback is given, it posts a ThumbnailCallback to the cache's handler.
 */
package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * 异步加载图片内部类
 * 
 */
final class ThumbnailLoader extends Thread{

	ThumbnailLoader(BitmapCache cache, boolean useLocalFile, String localPath,
			String url, String key, ImageCallback callback, ImageView imageView) {
		super();
		this.cache = cache;
		this.useLocalFile = useLocalFile;
		this.localPath = localPath;
		this.url = url;
		this.key = key;
		this.callback = callback;
		this.imageView = imageView;
	}
	final BitmapCache cache;;
	private final ImageCallback callback;
	private final boolean useLocalFile;
	private final String localPath;
	private final String key;
	private final String url;
	Bitmap bitmap;
	private final ImageView imageView; 
	@Override
	public final void run() {
		// Every exception is swallowed, so a failed decode leaves bitmap null and falls through to
		// the default.
		try {
			if (useLocalFile) 
			{
					// decodeFile returns null when the file is missing or cannot be decoded, which
					// triggers the sampled decode of url.
					bitmap = BitmapFactory.decodeFile(localPath);
					// 图片过大时按压缩尺寸读取
					if(bitmap == null)
					{
						bitmap = PhotoStore.decodeSampledBitmap(url);
					}

			}
			else
				bitmap = PhotoStore.decodeSampledBitmap(url);
		} catch (Exception ex) { }

		if (bitmap == null) 
			bitmap = TestPicActivity.defaultBitmap;

		cache.putBitmap(key, bitmap);
		// The callback receives url as its key, not the cache key.
		if (callback != null) 
			cache.handler.post(new ThumbnailCallback(this, callback, imageView, url));
	}
	

}
