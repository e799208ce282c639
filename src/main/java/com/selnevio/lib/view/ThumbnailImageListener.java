/*
 * Sizes a thumbnail box in dp from the loaded bitmap's shape and sets a center-cropped copy on the
 * image view. It reads ImageLoadHelper.appContext, so it relies on displayImage having set that
 * field before loading completes.
 */
package com.selnevio.lib.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selnevio.lib.utils.utils.UiHelper;

final class ThumbnailImageListener implements ImageLoadingListener {
    private final ImageView imageView;

    ThumbnailImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingCancelled(String imageUri,
            View view) {
    }

    @SuppressLint("NewApi")
    @Override
    public final void onLoadingComplete(String imageUri,
            View view, Bitmap loadedImage) {
        // Defaults used for a square image; landscape images end 150 wide and portrait ones 150
        // tall, with the other side scaled to keep the ratio.
        int width = 150;
        int height = 125;
        int pixelWidth = UiHelper.pxToDp(ImageLoadHelper.appContext, loadedImage.getWidth());
        int pixelHeight = UiHelper.pxToDp(ImageLoadHelper.appContext, loadedImage.getHeight());
        float ratio = 150;
        // The size checks change little: every branch matches the three shape cases at the end
        // except a 150x150 image, which the pixelHeight >= 150 branch makes 150x150 instead of
        // 125x125.
        if (pixelWidth > 150) {
            if (pixelHeight > 150) {
                if (pixelWidth > pixelHeight) {
                    // For example, 300x200 gives a height of round(200 / 300 * 150) = 100.
                    height = Math.round(pixelHeight / (float) pixelWidth * ratio);
                } else {
                    if (pixelWidth < pixelHeight) {
                        width = Math.round(pixelWidth / (float) pixelHeight * ratio);
                        height = 150;
                    } else {
                        width = 125;
                    }
                }
            } else {
                height = Math.round(pixelHeight / (float) pixelWidth * ratio);
            }
        } else if (pixelHeight >= 150) {
            width = Math.round(pixelWidth / (float) pixelHeight * ratio);
            height = 150;
        } else if (pixelWidth > pixelHeight) {
            // Height scales so that width is 150, rounding only the final value. For example,
            // 100x60 gives a height of 90.
            height = Math.round(pixelHeight / (float) pixelWidth * ratio);
        } else if (pixelWidth < pixelHeight) {
            width = Math.round(pixelWidth / (float) pixelHeight * ratio);
            height = 150;
        } else {
            width = 125;
        }
        // The dp box is turned back into pixels before cropping.
        width = UiHelper.dpToPx(ImageLoadHelper.appContext, (float) width);
        height = UiHelper.dpToPx(ImageLoadHelper.appContext, (float) height);
        // extractThumbnail scales the bitmap to cover the box and crops the center.
        imageView.setImageBitmap(ThumbnailUtils.extractThumbnail(
                loadedImage, width, height));
    }

    /**
     * Failure, cancel and start do nothing, so the view keeps whatever it showed before.
     */
    @Override
    public final void onLoadingFailed(String imageUri,
            View view, FailReason failReason) {
    }

    @Override
    public final void onLoadingStarted(String imageUri,
            View view) {
    }
}
