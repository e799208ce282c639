package com.selnevio.phone.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selnevio.common.WindowHelper;

/**
 * Text view shown in its own window (WindowHelper.floatView). Dragging it moves the window by
 * the finger's travel, through WindowHelper.layoutParams.
 */
public class DraggableTextView extends TextView {
	private float lastX;
	private float lastY;

	public DraggableTextView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			WindowHelper.layoutParams.x += (int) (event.getRawX() - lastX);
			WindowHelper.layoutParams.y += (int) (event.getRawY() - lastY);
			lastX = event.getRawX();
			lastY = event.getRawY();
			WindowHelper.getWindowManager(getContext()).updateViewLayout(this, WindowHelper.layoutParams);
			break;
		}
		return true;
	}
}
