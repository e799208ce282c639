/*
 * Posted to the cache's handler so the ImageCallback receives the loader's bitmap, image view and
 * key on that handler's thread and not on the loader thread.
 */
package com.selnevio.selectphoto;

import android.widget.ImageView;

/**
 * 异步加载图片内部类
 * 
 */
final class ThumbnailCallback implements Runnable{
	final ThumbnailLoader loader;
	private final ImageView imageView; 
	private final String key;
	private final ImageCallback callback;
	@Override
	public final void run() {
		// loader.bitmap is read when run() executes. ThumbnailLoader sets it, including any
		// fallback, before posting this object.
		callback.onImageLoaded(imageView, loader.bitmap, key);
	}
	ThumbnailCallback(ThumbnailLoader loader,ImageCallback callback,ImageView imageView,String key) {
		this.loader = loader;
		this.callback = callback;
		this.imageView = imageView;
		this.key = key;
	}

}
