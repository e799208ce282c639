/*
 * A clickable span over a phone number that hides the soft keyboard and shows a bottom popup with
 * call, SMS, copy and cancel buttons. All four listeners share the popup, and each one dismisses
 * it. This span and the listeners reach the screen through owner.context, which must be an
 * Activity that has a focused view and a root_layout view.
 */
package com.selnevio.lib.utils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

final class PhoneClickableSpan extends ClickableSpan {

	final EmojiManager owner;
	private String phone;

	public PhoneClickableSpan(EmojiManager owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	public final void onClick(View widget) {
		InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((Activity) (owner.context)).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// 弹出拨号、短信、复制的选择窗口
		View popupView = LayoutInflater.from(owner.context).inflate(R.layout.phone_popup, null);
		// The final true makes the popup focusable; it spans the full width and wraps its content
		// height.
		PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		if (!popupWindow.isShowing()) {
			((TextView) popupView.findViewById(R.id.phone_tip))
					.setText(phone + "\u53ef\u80fd\u662f\u4e00\u4e2a\u7535\u8bdd\u53f7\u7801\uff0c\u4f60\u53ef\u4ee5");
			popupView.findViewById(R.id.btn_call).setOnClickListener(new DialClickListener(owner, popupWindow, phone));
			popupView.findViewById(R.id.btn_sms).setOnClickListener(new SmsClickListener(owner, popupWindow, phone));
			popupView.findViewById(R.id.btn_copy).setOnClickListener(new CopyClickListener(owner, popupWindow, phone));
			popupView.findViewById(R.id.btn_cancel).setOnClickListener(new DismissClickListener(owner, popupWindow));
			popupWindow.setAnimationStyle(R.style.popup_animation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// The popup is anchored at the bottom of the activity's root_layout view, with no
			// offset.
			popupWindow.showAtLocation((View) ((Activity) owner.context).findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
		}
	}
}
