/*
 * Turns touch input on a ClipImageView into panning, pinch zoom and double-tap zoom. Each gesture
 * edits view.suppMatrix and then calls checkAndDisplayMatrix. handleTouch must receive every
 * event. It gives the gesture detector first chance, then feeds the scale detector, then pans by
 * the movement of the centroid of all pointers once that movement passes the touch slop.
 */
package com.selnevio.selectphoto;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** 
 * 裁剪工具包监听事件
 * 
 */
final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
	private VelocityTracker velocityTracker;
	private boolean isDragging;

	private float lastCenterX;
	private float lastCenterY;
	/**
	 * Distance in pixels a pointer must move before a drag begins.
	 */
	private final float touchSlop;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	final ClipImageView view;
	public TouchGestureListener(ClipImageView view,Context context)
	{
		this.view=view;
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setOnDoubleTapListener(this);
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
	}
	/**
	 * Starts at 0 and is reset to 0 on up or cancel, so the first event of each gesture counts as
	 * a pointer-count change.
	 */
	private float lastPointerCount;
	public final boolean handleTouch(MotionEvent event) {
		// An event the gesture detector reports as handled, such as a double tap here, never
		// reaches the scale detector or the drag tracking.
		if (gestureDetector.onTouchEvent(event))
			return true;

		scaleDetector.onTouchEvent(event);

		// Get the center x, y of all the pointers
		float centerX = 0f;
		float centerY = 0f;
		// Averages all pointer positions. Fingers at (100,200) and (300,400) give a centroid of
		// (200,300).
		final int pointerCount = event.getPointerCount();
		for (int i = 0; i < pointerCount; i++) {
			centerX += event.getX(i);
			centerY += event.getY(i);
		}
		centerX /= pointerCount;
		centerY /= pointerCount;

		// Adding or lifting a finger makes the centroid jump. Resetting the anchor and the
		// dragging state here stops that jump from being applied as a pan.
		if (pointerCount != lastPointerCount) {
			isDragging = false;
			if (velocityTracker != null)
				velocityTracker.clear();

			lastCenterX = centerX;
			lastCenterY = centerY;
		}
		lastPointerCount = pointerCount;

		// The action is not masked, so pointer-down and pointer-up events match no case. Those
		// transitions are handled by the count check above.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (velocityTracker == null)
				velocityTracker = VelocityTracker.obtain();
			else
				velocityTracker.clear();
			velocityTracker.addMovement(event);

			lastCenterX = centerX;
			lastCenterY = centerY;
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			final float dx = centerX - lastCenterX;
			final float dy = centerY - lastCenterY;

			// Dragging starts once the distance reaches the slop. dx 6 and dy 8 give 10, for
			// example.
			if (!isDragging)
				isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;

			if (isDragging) {
				if (view.getDrawable() != null) {
					// The view moves by the change since the last anchor. The anchor is then
					// updated, so each move applies only the new offset.
					view.suppMatrix.postTranslate(dx, dy);
					view.checkAndDisplayMatrix();
				}

				lastCenterX = centerX;
				lastCenterY = centerY;

				if (velocityTracker != null)
					velocityTracker.addMovement(event);
			}
			break;
		} 

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Clearing the count makes the next touch-down reset the anchor.
			lastPointerCount = 0;

			// Recycle Velocity Tracker
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		}
		return true;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e) {

		
		// Cycles min, then mid, then max, then back to min, always zooming around the centre of
		// the view rather than the tap point. Exceptions are ignored.
		try {
			final float scale = view.getScale();
			final float targetScale;
			final float x = view.getWidth() / 2;
			final float y = view.getHeight() / 2;

			if (scale < view.midScale) {
				targetScale = view.midScale;
				view.post(new ZoomAnimation(view, scale, targetScale, x, y));

			} else if (scale >= view.midScale && scale < view.maxScale) {
				targetScale = view.maxScale;
				view.post(new ZoomAnimation(view, scale, targetScale, x, y));

			} else {
				targetScale = view.minScale;
				view.post(new ZoomAnimation(view, scale, targetScale, x, y));
			}
		} catch (Exception e1) {
			
		}

		return true;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		final float scale = view.getScale();
		float scaleDelta = detector.getScaleFactor();

		// Only steps toward the allowed range are applied, clamped to the limit. At scale 2.8 with
		// maxScale 3 and a factor of 1.2, the product 3.36 becomes a factor of 3/2.8, about 1.071.
		if (view.getDrawable() != null)
			if ((scale < view.maxScale && scaleDelta > 1f)
					|| (scale > view.minScale && scaleDelta < 1f)) {
				if (scaleDelta * scale < view.minScale)
					scaleDelta = view.minScale / scale;

				if (scaleDelta * scale > view.maxScale)
					scaleDelta = view.maxScale / scale;

				// Pivots on the centre of the view, not on the pinch focus.
				view.suppMatrix.postScale(scaleDelta, scaleDelta, view.getWidth() / 2, view.getHeight() / 2);
				view.checkAndDisplayMatrix();
			}

		return true;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {

	}

}
