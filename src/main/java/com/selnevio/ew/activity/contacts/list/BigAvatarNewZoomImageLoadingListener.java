/*
 * Completes image loading for one page of BigAvatarTopicActivityNew by passing the finished bitmap
 * to that page's ZoomImageView. The other loading callbacks keep SimpleImageLoadingListener's
 * empty behavior.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selnevio.lib.view.ZoomImageView;

/**
 * Sizes the loaded image to the screen's width and height.
 */
final class BigAvatarNewZoomImageLoadingListener extends SimpleImageLoadingListener {
	final BigAvatarTopicActivityNew activity;
	
    private final ZoomImageView zoomImageView;

    BigAvatarNewZoomImageLoadingListener(BigAvatarTopicActivityNew activity, ZoomImageView zoomImageView) {
        this.activity = activity;
        this.zoomImageView = zoomImageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        Context context = activity.context;
        // Width and height are read from the default display at the moment each load completes,
        // not cached.
        zoomImageView.setBitmap(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), bitmap);
    }
}
