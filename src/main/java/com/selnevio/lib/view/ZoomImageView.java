package com.selnevio.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that the owning activity zooms (two fingers) and moves (one finger) by passing on its
 * touch events. scrollEnabled is true while the image is larger than its fitted size, so that a
 * one-finger move scrolls the image instead of flipping pages.
 */
public class ZoomImageView extends ImageView {
    public static boolean scrollEnabled = false;

    private final ZoomState state = new ZoomState(this);
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final Matrix baseMatrix = new Matrix();

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Bitmap bitmap;

    /** The bitmap last given to setBitmap, null before. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows the bitmap fitted and centered in a width x height area.
     */
    public void setBitmap(int width, int height, Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        baseMatrix.set(matrix);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scrollEnabled = false;
    }

    public void onTouchDown(MotionEvent event) {
        useMatrix();
        state.pointX = event.getX();
        state.pointY = event.getY();
        savedMatrix.set(matrix);
    }

    public void onScrollMove(MotionEvent event) {
        if (!scrollEnabled) {
            return;
        }
        matrix.set(savedMatrix);
        matrix.postTranslate(event.getX() - state.pointX, event.getY() - state.pointY);
        setImageMatrix(matrix);
    }

    public void onScrollEnd() {
        keepInView();
    }

    public void onZoomStart(MotionEvent event) {
        useMatrix();
        state.startDistance = distance(event);
        state.lastDistance = state.startDistance;
        state.pointX = (event.getX(0) + event.getX(1)) / 2;
        state.pointY = (event.getY(0) + event.getY(1)) / 2;
        savedMatrix.set(matrix);
    }

    public void onZoomMove(MotionEvent event) {
        // After one of the two fingers is lifted, moves come with a single pointer.
        if (event.getPointerCount() < 2 || state.startDistance == 0) {
            return;
        }
        state.lastDistance = distance(event);
        float scale = state.lastDistance / state.startDistance;
        matrix.set(savedMatrix);
        matrix.postScale(scale, scale, state.pointX, state.pointY);
        setImageMatrix(matrix);
    }

    /**
     * Below the fitted size the image goes back to it; above it, scrolling is turned on.
     */
    public void onZoomEnd() {
        float[] values = new float[9];
        float[] baseValues = new float[9];
        matrix.getValues(values);
        baseMatrix.getValues(baseValues);
        if (values[Matrix.MSCALE_X] < baseValues[Matrix.MSCALE_X]) {
            matrix.set(baseMatrix);
        }
        scrollEnabled = values[Matrix.MSCALE_X] > baseValues[Matrix.MSCALE_X];
        keepInView();
    }

    public void release() {
        setImageDrawable(null);
        scrollEnabled = false;
    }

    /**
     * Switches to MATRIX scaling, starting from where the current scale type drew the image.
     */
    private void useMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            baseMatrix.set(matrix);
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
    }

    /**
     * Centers the image on an axis where it is smaller than the view, and otherwise closes any gap
     * at its edges.
     */
    private void keepInView() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(offset(rect.left, rect.right, getWidth()), offset(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
