/*
 * Delivers a DownloadThread result on the thread that created the handler, marks the loader as
 * loaded, then passes bitmap and view to the callback.
 */
package com.selnevio.lib.utils.imagecache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class LoadHandler extends Handler {
	LoadHandler(BitmapLoader loader_, ImageCallback imageCallback,
			ImageView imageView) {
		super();
		this.loader = loader_;
		this.callback = imageCallback;
		this.view = imageView;
	}

	final BitmapLoader loader;
	private final ImageCallback callback;
	private final ImageView view;

	@Override
	public final void handleMessage(Message msg) {
		this.loader.loaded = true;
		this.callback.onImageLoaded(this.view, (Bitmap) msg.obj);
	}
}
