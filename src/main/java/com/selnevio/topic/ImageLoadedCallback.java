/*
 * Callback that GroupSearchAdapter.getView passes to BitmapLoader; when invoked, it sets the
 * delivered bitmap on the ImageView it receives.
 */
package com.selnevio.topic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selnevio.lib.utils.imagecache.ImageCallback;

final class ImageLoadedCallback implements ImageCallback{
	
	final GroupSearchAdapter owner;
	
	ImageLoadedCallback(GroupSearchAdapter adapter) {
		owner = adapter;
	}
	
	@Override
	public final void onImageLoaded(ImageView imageView, Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}
}
