/*
 * Decodes image files into bitmaps, either whole or subsampled after a bounds-only first pass, and
 * starts thumbnail loads into image views. The two image-loader paths each rebuild the shared
 * defaultOptions and pass a listener that puts the result in the view. The two task paths start a
 * background load for a file path and hide the view when the path is null or empty. displayImage
 * also records appContext, which ThumbnailImageListener reads when it sizes the thumbnail.
 */
package com.selnevio.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selnevio.ew.activity.R;

public final class ImageLoadHelper {

    /**
     * Full-size decode; BitmapFactory returns null if the file is missing or cannot be decoded.
     */
    public static Bitmap decodeBitmap(String filePath) {
        BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        bitmapOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, bitmapOpts);
    }

    public static Bitmap decodeSampledBitmap(String filePath,
            int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        // With only bounds requested, decodeFile fills outWidth and outHeight without allocating
        // pixels, so its return value is ignored.
        bitmapOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOpts);
        // Raw height and width of image
        final int height = bitmapOpts.outHeight;
        final int width = bitmapOpts.outWidth;
        // Calculate inSampleSize; 1 means bitmap is already under max dimensions
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Each ratio is rounded, not floored, and the smaller one wins; a dimension under its
            // request can round to 0, as 100 wide against 300 does, and BitmapFactory treats a
            // sample size of 0 like 1.
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width
                    / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // round mid-range ratios to 4 or 8
            if (inSampleSize < 3) {
                // inSampleSize is an int, so in this and the branches below 1 and 2 pass through,
                // 3 to 6 become 4, 7 becomes 8 and 8 upward pass through; a 4000x3000 file with a
                // 1000x1000 request has ratios 3 and 4, giving 4.
                inSampleSize = (int) inSampleSize;
            } else if (inSampleSize < 6.5) {
                inSampleSize = 4;
            } else if (inSampleSize < 8) {
                inSampleSize = 8;
            } else {
                inSampleSize = (int) inSampleSize;
            }
        }
        bitmapOpts.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        bitmapOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, bitmapOpts);
    }

    /**
     * Same two-pass decode, but the smaller rounded ratio is used as it is; the 4000x3000 file
     * with a 1000x1000 request decodes with 3.
     */
    public static Bitmap decodeSampledBitmapFast(String filePath,
            int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        bitmapOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bitmapOpts);
        // Raw height and width of image
        final int height = bitmapOpts.outHeight;
        final int width = bitmapOpts.outWidth;
        // Calculate inSampleSize; 1 means bitmap is already under max dimensions
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width
                    / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        bitmapOpts.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        bitmapOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, bitmapOpts);
    }

    /**
     * Stays null until displayImage first runs; afterwards it holds the context from the latest
     * call, which ThumbnailImageListener uses for its dp and pixel conversions.
     */
    static Context appContext = null;

    public static void displayImage(Context context,
            ImageLoader imageLoader, String path, ImageView imageView) {
        appContext = context;
        // Rebuilt on every call; EXACTLY and RGB_565 shape the bitmap the loader hands to the
        // listener.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder)
                .showImageOnFail(R.drawable.image_placeholder)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // loadImage binds nothing to a view itself; the listener crops the bitmap and sets it on
        // imageView.
        imageLoader.loadImage(path, defaultOptions,
                new ThumbnailImageListener(imageView));
    }

    @SuppressLint("NewApi")
    public static void displayFileAsync(Context context,
            String path, ImageView imageView) {
        // A null or empty path hides the view instead of starting a task.
        if (path != null && !path.equals("")) {
            new ScaledThumbnailTask(context, path, imageView)
                    .execute("");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void displayUrl(ImageLoader imageLoader, String path,
            ImageView imageView) {
        // Same options as displayImage without the EXACTLY scale type, again overwriting the
        // shared field.
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.image_placeholder)
                .showImageForEmptyUri(R.drawable.image_placeholder)
                .showImageOnFail(R.drawable.image_placeholder)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader.loadImage(path, defaultOptions,
                new ThumbnailImageListener2(imageView));
    }

    @SuppressLint("NewApi")
    public static void displayPathAsync(String path,
            ImageView imageView) {
        // Same null-or-empty rule as displayFileAsync, but this task gets no context.
        if (path != null && !path.equals("")) {
            new ThumbnailLoadTask(path, imageView).execute("");
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Holds whichever options displayImage or displayUrl built last.
     */
    public static DisplayImageOptions defaultOptions;
}
