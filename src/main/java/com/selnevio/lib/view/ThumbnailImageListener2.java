/*
 * Image-loader listener that, once a bitmap finishes loading, centre-crops it to 150 by 150 pixels
 * and sets it on the image view given at construction. The start, failure and cancel callbacks do
 * nothing, so those cases leave the view unchanged.
 */
package com.selnevio.lib.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ThumbnailImageListener2 implements ImageLoadingListener {
    private final ImageView imageView;

    ThumbnailImageListener2(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
        // The captured imageView is used, not the view argument passed in by the loader.
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(
                loadedImage, 150, 150));
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }
}
