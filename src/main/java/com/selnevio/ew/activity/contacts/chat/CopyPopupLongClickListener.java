/*
 * Shows a copy-and-delete popup centred above a long-pressed message. It then points the adapter's
 * shared copy and delete views at this message.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.PopupWindow;

import com.selnevio.lib.utils.utils.UiHelper;

//检测复制和删除view的长按事件
final class CopyPopupLongClickListener implements OnLongClickListener {
	int position;
	PopupWindow popup;
	final ChatAdapter adapter;

	CopyPopupLongClickListener(ChatAdapter chatAdapter, int position) {
		adapter = chatAdapter;
		popup = null;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {// 在这里首先初始化pop
		popup = adapter.createPopupWindow(adapter.context, true);
		int popupWidth = UiHelper.dpToPx(adapter.context, 80);// 得到弹出框的宽度
		// Example: a view at x 100 that is 200 px wide, with an 80 dp popup at density 2 (160 px),
		// gives x = 100 + 100 - 80 = 120; y sits 40 dp above the view's top.
		int[] location = new int[2];
		// 获取到当前view的坐标：x y
		v.getLocationOnScreen(location);
		// 设置显示的位置
		int x = (location[0] + v.getWidth() / 2) - popupWidth / 2;
		int y = location[1] - UiHelper.dpToPx(adapter.context, 40);
		popup.showAtLocation(v, Gravity.TOP | Gravity.LEFT, x, y);

		// 对复制删除按钮进行监听
		adapter.copyView.setOnClickListener(new CopyClickListener(this, v));// 拷贝消息内容
		// copyView and deleteView belong to the adapter, so each long press replaces the listeners
		// set by the previous one.
		adapter.deleteView.setOnClickListener(new PopupDeleteListener(this));// 删除消息条目记录

		// Returning false leaves the long press unconsumed.
		return false;
	}

}
