/*
 * Send button of the remark popup. It hides the keyboard and closes the popup. When the trimmed
 * text is not empty, it shows that text in the activity's remark view behind a three-character
 * prefix.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.view.View;
import android.widget.PopupWindow;

final class RemarkSendClickListener implements View.OnClickListener {
	
	final RemarkClickListener listener;
	private final PopupWindow popupWindow;

	RemarkSendClickListener(RemarkClickListener listener, PopupWindow popupWindow) {
		this.listener = listener;
		this.popupWindow = popupWindow;
	}

	@Override
	public final void onClick(View v) {
		listener.activity.hideKeyboard();
		popupWindow.dismiss();	
		String s = listener.activity.popupEdit.getText().toString().trim();
		// Blank input leaves the remark view as it was, so an earlier remark stays shown.
		if(!"".equals(s)&&s!=null) {
			listener.activity.remarkView.setVisibility(View.VISIBLE);
			listener.activity.remarkView.setText("备注：" + s);
		}
	}

}
