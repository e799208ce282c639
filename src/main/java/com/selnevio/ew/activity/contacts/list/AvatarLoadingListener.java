/*
 * Image-loader callback for BigAvatarActivity. When an avatar bitmap finishes loading, it is drawn
 * into the activity's zoomable view, sized to the default display's width and height, and the
 * bitmap is kept on the activity.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selnevio.lib.view.ZoomImageView;

final class AvatarLoadingListener extends SimpleImageLoadingListener {
    final BigAvatarActivity activity;
    AvatarLoadingListener(BigAvatarActivity bigAvatarActivity) {
        this.activity = bigAvatarActivity;
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ZoomImageView zoomImageView = this.activity.avatarView;
        Context context = this.activity.context;
        zoomImageView.setBitmap(this.activity.getWindowManager().getDefaultDisplay().getWidth(), this.activity.getWindowManager().getDefaultDisplay().getHeight(), loadedImage);
        // Stored on the activity so later code can reach the bitmap after this callback has
        // returned.
        this.activity.imageBitmap = loadedImage;
    }
}
