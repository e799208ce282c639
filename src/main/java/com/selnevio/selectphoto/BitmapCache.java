package com.selnevio.selectphoto;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Thumbnails of the photo picker: keeps decoded bitmaps by path and decodes missing ones on a
 * ThumbnailLoader thread, which answers on the main thread through handler.
 */
final class BitmapCache {
	final Handler handler = new Handler(Looper.getMainLooper());
	private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

	final void putBitmap(String key, Bitmap bitmap) {
		synchronized (bitmaps) {
			bitmaps.put(key, new SoftReference<Bitmap>(bitmap));
		}
	}

	/**
	 * Hands the picture to callback with sourcePath as its extra param: the thumbnail when there
	 * is one, else the sampled source image.
	 */
	final void loadBitmap(ImageView imageView, String thumbPath, String sourcePath, ImageCallback callback) {
		boolean hasThumb = !TextUtils.isEmpty(thumbPath);
		String key = hasThumb ? thumbPath : sourcePath;
		Bitmap bitmap = null;
		synchronized (bitmaps) {
			SoftReference<Bitmap> ref = bitmaps.get(key);
			if (ref != null) {
				bitmap = ref.get();
			}
		}
		if (bitmap != null) {
			if (callback != null) {
				callback.onImageLoaded(imageView, bitmap, sourcePath);
			}
		} else {
			new ThumbnailLoader(this, hasThumb, thumbPath, sourcePath, key, callback, imageView).start();
		}
	}
}
