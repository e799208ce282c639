// Stand-in for the SlidingMenu library (not on Maven Central): a FrameLayout holding the content view and
// a menu view laid over it; showMenu/showContent/toggle show and hide the menu and tell the listeners.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View content;
	private View menu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private OnOpenedListener openedListener;
	private OnClosedListener closedListener;
	private float downX;
	private float downY;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setVisibility(GONE);
		addView(view);
		layoutMenu();
	}

	public void setMode(int mode) {
		this.mode = mode;
		layoutMenu();
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** Width in pixels of the content strip left showing beside the open menu. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		layoutMenu();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		openedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	private void layoutMenu() {
		if (menu == null) {
			return;
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
				mode == LEFT ? Gravity.LEFT : Gravity.RIGHT);
		if (mode == LEFT) {
			params.rightMargin = behindOffset;
		} else {
			params.leftMargin = behindOffset;
		}
		menu.setLayoutParams(params);
	}

	public boolean isMenuShowing() {
		return menu != null && menu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		if (menu == null || isMenuShowing()) {
			return;
		}
		menu.setVisibility(VISIBLE);
		menu.bringToFront();
		if (openedListener != null) {
			openedListener.onOpened();
		}
	}

	public void showContent() {
		if (!isMenuShowing()) {
			return;
		}
		menu.setVisibility(GONE);
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** A tap on the content strip closes the open menu; a sideways swipe opens or closes it unless the touch mode is NONE. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			if (isMenuShowing() && (event.getX() < menu.getLeft() || event.getX() > menu.getRight())) {
				showContent();
				return true;
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && touchModeAbove != TOUCHMODE_NONE) {
			float dx = (event.getX() - downX) * (mode == LEFT ? 1 : -1);
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
			if (Math.abs(dx) < Math.abs(event.getY() - downY)) {
				return false;
			}
			if (dx > slop && !isMenuShowing()) {
				showMenu();
				return true;
			}
			if (-dx > slop && isMenuShowing()) {
				showContent();
				return true;
			}
		}
		return false;
	}
}
