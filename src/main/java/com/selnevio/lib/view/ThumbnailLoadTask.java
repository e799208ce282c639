/*
 * Background task that decodes a sampled bitmap from a file path, crops it to a 150 by 150 pixel
 * thumbnail, and sets it on the image view on the UI thread.
 */
package com.selnevio.lib.view;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.widget.ImageView;

public final class ThumbnailLoadTask extends AsyncTask<Object, Object, Object> {
    ImageView imageView;
    String path;

    public ThumbnailLoadTask(String path, ImageView imageView) {
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The 100 by 100 request goes to the decoder; extractThumbnail fixes the result at 150 by
        // 150 pixels.
        return ThumbnailUtils.extractThumbnail(ImageLoadHelper.decodeSampledBitmap(path, 100, 100), 150, 150);
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap) result;
        super.onPostExecute(bitmap);
        imageView.setImageBitmap(bitmap);
    }
}
