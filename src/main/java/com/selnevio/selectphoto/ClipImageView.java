package com.selnevio.selectphoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Avatar crop view: shows the picture under a centred square frame. Drag, pinch and double tap
 * (TouchGestureListener) move and zoom it through suppMatrix; the picture always covers the
 * frame, and getCroppedBitmap returns the part inside it.
 */
public class ClipImageView extends ImageView {
	final Matrix suppMatrix = new Matrix();
	float minScale = 1.0f;
	float midScale = 2.0f;
	float maxScale = 4.0f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final TouchGestureListener touchListener;

	public ClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		touchListener = new TouchGestureListener(this, context);
	}

	/** The square frame: nine tenths of the shorter side, centred. */
	private RectF getFrame() {
		float side = Math.min(getWidth(), getHeight()) * 0.9f;
		float left = (getWidth() - side) / 2;
		float top = (getHeight() - side) / 2;
		return new RectF(left, top, left + side, top + side);
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	/** Fits the picture so that it just covers the frame, centred, and drops any zoom. */
	final void initScale() {
		Drawable drawable = getDrawable();
		if (drawable == null || getWidth() == 0) {
			return;
		}
		RectF frame = getFrame();
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		float scale = Math.max(frame.width() / width, frame.height() / height);
		baseMatrix.reset();
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - width * scale) / 2, (getHeight() - height * scale) / 2);
		suppMatrix.reset();
		setImageMatrix(getDrawMatrix());
	}

	/** The zoom on top of the fitted picture. */
	final float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Moves the picture back over the frame where a drag or zoom left a gap, then shows it. */
	final void checkAndDisplayMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		RectF frame = getFrame();
		float dx = 0;
		float dy = 0;
		if (rect.left > frame.left) {
			dx = frame.left - rect.left;
		} else if (rect.right < frame.right) {
			dx = frame.right - rect.right;
		}
		if (rect.top > frame.top) {
			dy = frame.top - rect.top;
		} else if (rect.bottom < frame.bottom) {
			dy = frame.bottom - rect.bottom;
		}
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getDrawMatrix());
	}

	final void postOnAnimationCompat(Runnable runnable) {
		postOnAnimation(runnable);
	}

	/** The part of the picture inside the frame, at the picture's own resolution. */
	final Bitmap getCroppedBitmap() {
		Bitmap source = ((BitmapDrawable) getDrawable()).getBitmap();
		Matrix inverse = new Matrix();
		getDrawMatrix().invert(inverse);
		RectF area = getFrame();
		inverse.mapRect(area);
		int left = Math.max(0, Math.round(area.left));
		int top = Math.max(0, Math.round(area.top));
		int width = Math.min(source.getWidth() - left, Math.round(area.width()));
		int height = Math.min(source.getHeight() - top, Math.round(area.height()));
		return Bitmap.createBitmap(source, left, top, width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		initScale();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return touchListener.handleTouch(event);
	}

	/** Darkens the picture outside the frame and draws the frame's border. */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF frame = getFrame();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x99000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(frame, paint);
	}
}
