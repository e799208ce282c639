/*
 * Handles image-load callbacks for the single-image big-avatar screen. Only completion acts, so
 * after a start, failure or cancellation the ImageView and the activity's stored bitmap keep what
 * they held.
 */
package com.selnevio.ew.activity.contacts.list;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("NewApi")
 final class BigAvatarImageLoadingListener implements ImageLoadingListener {
	final BigAvatarTopicActivity activity;
	
	private final ImageView imageView;
	
    BigAvatarImageLoadingListener(BigAvatarTopicActivity context, ImageView imageView) {
        this.activity = context;
        this.imageView = imageView;
    }

    public final void onLoadingCancelled(String s, View view) {
    }
    
    public final void onLoadingStarted(String s, View view) {
    }
    
    public final void onLoadingFailed(String s, View view, FailReason failReason) {
    }


    public final void onLoadingComplete(String s, View view, Bitmap bitmap) {
    	// Stores the full-size bitmap, which BigAvatarSaveImageClickListener later hands to
    	// saveToGallery.
    	activity.imageBitmap = bitmap;
        // Shows a 150 by 150 thumbnail, scaled and center-cropped by ThumbnailUtils, rather than
        // the full image.
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, 150, 150));
    }
    
   
}
