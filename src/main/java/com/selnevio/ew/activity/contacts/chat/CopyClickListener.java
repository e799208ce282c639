/*
 * Copies the text of a long-pressed message to the clipboard after closing its popup. It picks the
 * adapter's newer or legacy clipboard by SDK version and confirms with a toast.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

final class CopyClickListener implements OnClickListener {
	final CopyPopupLongClickListener listener;
	/**
	 * The long-pressed view; it must be a TextView, or the cast in onClick throws
	 * ClassCastException.
	 */
	private final View view;

	CopyClickListener(CopyPopupLongClickListener copyPopupLongClickListener,
			View view) {
		listener = copyPopupLongClickListener;
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		listener.popup.dismiss();// 关闭复制和删除视图
		TextView view2 = (TextView) view;
		if (listener.adapter.sdkVersion > 11) {
			listener.adapter.clipboard.setText(view2.getText());
		} else {
			listener.adapter.legacyClipboard.setText(view2.getText());
		}
		Toast.makeText(listener.adapter.context, "复制成功", Toast.LENGTH_SHORT).show();
	}

}
