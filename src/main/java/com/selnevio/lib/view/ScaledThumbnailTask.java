/*
 * Background task that decodes an image file and fits its size in dp into a box whose longer side
 * is 150 dp. It then posts a centre-cropped thumbnail of that size to the image view on the UI
 * thread.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selnevio.lib.utils.utils.UiHelper;

public final class ScaledThumbnailTask extends AsyncTask<Object, Object, Object> {
    Context context;
    ImageView imageView;
    String path;

    public ScaledThumbnailTask(Context context, String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The default of 150 by 125 only matters for square images, which end as 125 by 125
        // because only w is overwritten.
        int w = 150, h = 125;
        final Bitmap bitmap = ImageLoadHelper.decodeBitmap(path);
        final int bitmapWidth = UiHelper.pxToDp(context, bitmap.getWidth());
        final int bitmapHeight = UiHelper.pxToDp(context, bitmap.getHeight());
        if (bitmapWidth > 150) {
            if (bitmapHeight > 150) {
                // The longer side becomes 150 and the other side keeps the ratio, so 300 by 200 dp
                // gives 150 by 100.
                if (bitmapWidth > bitmapHeight) {
                    h = Math.round(150 * ((float) bitmapHeight / (float) bitmapWidth));
                    w = 150;
                } else if (bitmapWidth < bitmapHeight) {
                    w = Math.round(150 * ((float) bitmapWidth / (float) bitmapHeight));
                    h = 150;
                } else {
                    w = 125;
                }
            } else {
                h = Math.round(150 * ((float) bitmapHeight / (float) bitmapWidth));
            }
        } else if (bitmapHeight >= 150) {
            w = Math.round(150 * ((float) bitmapWidth / (float) bitmapHeight));
            h = 150;
        } else if (bitmapWidth > bitmapHeight) {
            h = Math.round(150 / (float) bitmapWidth * bitmapHeight);
            w = 150;
        } else if (bitmapWidth < bitmapHeight) {
            w = Math.round(150 / (float) bitmapHeight * bitmapWidth);
            h = 150;
        } else {
            w = 125;
        }
        // The sizes are converted back to pixels; extractThumbnail scales and centre-crops the
        // bitmap to exactly that size.
        return ThumbnailUtils.extractThumbnail(bitmap, UiHelper.dpToPx(context, w), UiHelper.dpToPx(context, h));
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
