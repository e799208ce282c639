/*
 * Receives a bitmap loaded by BitmapLoader, together with its view.
 */
package com.selnevio.lib.utils.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface ImageCallback {
	public abstract void onImageLoaded(ImageView imageView,Bitmap bitmap);
}
