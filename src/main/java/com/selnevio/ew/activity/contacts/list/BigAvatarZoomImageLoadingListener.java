/*
 * Image-load listener for the single-image big-avatar screen. It passes each loaded bitmap, with
 * the default display's pixel width and height, to its ZoomImageView. Start, failure and
 * cancellation keep SimpleImageLoadingListener's empty behavior.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selnevio.lib.view.ZoomImageView;

final class BigAvatarZoomImageLoadingListener extends SimpleImageLoadingListener {
	final BigAvatarTopicActivity activity;
	
    private final ZoomImageView zoomImageView;
    
    BigAvatarZoomImageLoadingListener(BigAvatarTopicActivity activity, ZoomImageView zoomImageView) {
        this.activity = activity;
        this.zoomImageView = zoomImageView;
    }
    
    @SuppressWarnings("deprecation")
	public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
        ZoomImageView zoomImageView1 = zoomImageView;
        Context context = activity.context;
        // The display size is read fresh at every completion rather than cached.
        zoomImageView1.setBitmap(activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight(), bitmap);
    }
}
