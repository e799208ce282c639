/*
 * Image-loader callback from UiHelper.loadImageInto. On completion it scales and center-crops the
 * bitmap to 50 by 50 pixels into the ImageView given at construction; cancel, failure and start
 * leave that view unchanged.
 */
package com.selnevio.lib.utils.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ThumbnailLoadingListener implements ImageLoadingListener {

	private final ImageView imageView;

	ThumbnailLoadingListener(ImageView view) {
		imageView = view;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// Draws into the stored imageView, not the view argument.
		imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 50, 50));
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}
}
