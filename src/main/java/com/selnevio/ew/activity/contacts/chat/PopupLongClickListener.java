/*
 * Shows a delete-only popup centred above a long-pressed message and binds the adapter's shared
 * delete view to this message's position.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.PopupWindow;

import com.selnevio.lib.utils.utils.UiHelper;

// 开启popupWindow弹出监听
final class PopupLongClickListener implements OnLongClickListener {
	int position;
	PopupWindow popup;
	final ChatAdapter adapter;

	PopupLongClickListener(ChatAdapter chatAdapter, int position) {
		adapter = chatAdapter;
		popup = null;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {
		// 在这里首先初始化pop
		popup = adapter.createPopupWindow(adapter.context, false);
		// The popup is created with false and centred using a 30 dp width, where the copy variant
		// uses true and 80 dp.
		int popupWidth = UiHelper.dpToPx(adapter.context, 30);// 得到弹出框的宽度
		int[] location = new int[2];
		// 获取到当前view的坐标：x y
		v.getLocationOnScreen(location);
		// 设置显示的位置
		int x = (location[0] + v.getWidth() / 2) - popupWidth / 2;
		int y = location[1] - UiHelper.dpToPx(adapter.context, 40);
		popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);

		// Only the delete view is rebound; the copy view keeps whatever listener an earlier long
		// press set.
		adapter.deleteView.setOnClickListener(new PopupDeleteClickListener(this));

		// Returning false leaves the long press unconsumed.
		return false;
	}
}
