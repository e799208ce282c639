/*
 * Draws an on/off switch from bitmaps and changes its state by a tap or by dragging the thumb.
 * onTouch updates pressed, moved, currentX and checked and calls invalidate, and onDraw renders
 * from those same fields. The background follows the last touch x; the thumb stays under the
 * finger while pressed and otherwise rests at the end for the current state. A listener set with
 * setOnSwitchChangeListener hears only changes made by touch that actually alter the state.
 */
package com.selnevio.lib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selnevio.ew.activity.R;

public class SlipSwitch extends View implements View.OnTouchListener {
    private Bitmap onBackground;

    private Bitmap offBackground;

    private Bitmap onThumb;

    private Bitmap offThumb;

    /**
     * Both backgrounds, and the disabled and off thumbs, share resources, but each slot is loaded
     * as its own bitmap.
     */
    private Bitmap disabledThumb;

    private Rect onRect;

    private Rect offRect;

    private boolean pressed = false;

    private boolean moved = false;

    private boolean needsRedraw = false;

    private boolean checked = false;

    private boolean hasListener = false;

    private OnStateChangedListener listener;

    private float downX, currentX;

    public SlipSwitch(Context context) {
        super(context);
        loadBitmaps(R.drawable.switch_background, R.drawable.switch_background,
                R.drawable.switch_thumb_on, R.drawable.switch_thumb_off,
                R.drawable.switch_thumb_off);
        setOnTouchListener(this);
    }

    public SlipSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(R.drawable.switch_background, R.drawable.switch_background,
                R.drawable.switch_thumb_on, R.drawable.switch_thumb_off,
                R.drawable.switch_thumb_off);
        setOnTouchListener(this);
    }

    private void loadBitmaps(int drawableResIdO, int drawableResIdF,
            int drawableResIdOn, int drawableResIdOff,
            int drawableResIdDisabled) {
        onBackground = BitmapFactory.decodeResource(getResources(),
                drawableResIdO);
        offBackground = BitmapFactory.decodeResource(getResources(),
                drawableResIdF);
        onThumb = BitmapFactory.decodeResource(getResources(), drawableResIdOn);
        offThumb = BitmapFactory.decodeResource(getResources(), drawableResIdOff);
        disabledThumb = BitmapFactory.decodeResource(getResources(),
                drawableResIdDisabled);

        // onRect sits flush with the background's right edge and offRect with its left, so their
        // left values are the resting thumb positions.
        onRect = new Rect(offBackground.getWidth() - onThumb.getWidth(), 0,
                offBackground.getWidth(), onThumb.getHeight());
        offRect = new Rect(0, 0, offThumb.getWidth(), offThumb.getHeight());
    }

    public final void setOnSwitchChangeListener(OnStateChangedListener listener) {
        this.listener = listener;
        hasListener = true;
    }

    /**
     * Does not call invalidate, so the new state shows on the next draw.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @SuppressLint({"DrawAllocation", "DrawAllocation"})
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();

        // currentX is the last touch x compared with half the width; before any touch it is 0, so
        // the off background is drawn.
        if (currentX < (onBackground.getWidth() / 2)) {
            canvas.drawBitmap(offBackground, matrix, paint);
        } else {
            canvas.drawBitmap(onBackground, matrix, paint);
        }

        float left = 0.0f;
        // Example with a 100 px background and a 40 px thumb: a finger at x = 30 puts the thumb's
        // left at 10, x = 10 gives -10 clamped to 0, and x = 120 gives 60, the rightmost place.
        if (pressed) {
            left = currentX > onBackground.getWidth() ? (onBackground.getWidth() - onThumb
                    .getWidth()) : (currentX - onThumb.getWidth() / 2);
        } else {
            if (checked) {
                left = onRect.left;
            } else {
                left = offRect.left;
            }
        }

        if (left < 0.0f) {
            left = 0;
        } else if (left > (onBackground.getWidth() - onThumb.getWidth())) {
            left = onBackground.getWidth() - onThumb.getWidth();
        }

        // A disabled switch draws its thumb at the off position whatever its state.
        if (!isEnabled()) {
            canvas.drawBitmap(disabledThumb, offRect.left, 0, paint);
        } else {
            // The thumb bitmap follows checked, not the drag position, so it only changes on
            // release.
            if (checked) { //checked
                canvas.drawBitmap(onThumb, left, 0, paint);
            } else {// unchecked
                canvas.drawBitmap(offThumb, left, 0, paint);
            }
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean onSwitch = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // No redraw on down; the thumb starts following the finger with the first move.
                needsRedraw = false;
                // A down beyond the background's width or height is not claimed: false is returned
                // and nothing changes.
                if ((event.getX() > onBackground.getWidth())
                        || (event.getY() > onBackground.getHeight())) {
                    onSwitch = false;
                } else {
                    pressed = true;
                    downX = event.getX();
                    currentX = downX;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                needsRedraw = true;
                moved = true;
                currentX = event.getX();
                break;
            }

            case MotionEvent.ACTION_UP:
                needsRedraw = true;
                pressed = false;
                boolean lastChecked = checked;

                // After a drag the release x decides: with a 100 px background, letting go at 50
                // or more turns the switch on and below 50 turns it off. A tap with no move
                // toggles it.
                if (moved) { 
                    checked = (event.getX() >= (onBackground.getWidth() / 2)) ? true
                            : false;
                } else {
                    checked = !checked;
                }

                moved = false;

                // Fires only when the state differs, so dragging an on switch and releasing on the
                // right side reports nothing.
                if (hasListener && (lastChecked != checked)) {
                    listener.onStateChanged(checked);
                }
                break;

            // Cancel ends the drag but keeps checked as it was.
            case MotionEvent.ACTION_CANCEL:
                needsRedraw = true;
                pressed = false;
                moved = false;
                break;

            default:
                break;
        }

        if (this.needsRedraw) {
            invalidate(); 
        }

        // Returned to touch dispatch; true claims the event.
        return onSwitch;
    }

}
