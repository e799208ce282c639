// Stand-in for the zxing Android sample's ViewfinderView (not on Maven Central; zxing core is):
// darkens the camera preview outside a centred square frame and draws the frame's border.
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class ViewfinderView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect frame = new Rect();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Redraws the viewfinder, e.g. after a decode attempt. */
	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 3 / 4;
		frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(0xFF00FF00);
		canvas.drawRect(frame, paint);
	}
}
