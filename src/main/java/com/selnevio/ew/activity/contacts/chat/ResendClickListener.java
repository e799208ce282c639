/*
 * Asks the user to confirm resending a message. The yes button runs ResendConfirmListener with
 * this listener's item and holder; no just closes the dialog.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.contact.Notice;

//重发消息的点击监听
final class ResendClickListener implements OnClickListener {

	int position;// 消息位置
	Notice item;
	MessageViewHolder holder;// 消息展示控件
	final ChatAdapter adapter;

	public ResendClickListener(ChatAdapter chatAdapter, int position,
			Notice item2, MessageViewHolder messageViewHolder) {
		adapter = chatAdapter;
		this.position = position;// 消息位置
		this.item = item2; // 消息实体
		this.holder = messageViewHolder;// 控制要重发消息的状态
	}

	@Override
	public final void onClick(View v) {
		// pageIndex takes this position before the dialog opens, even if the user then declines.
		adapter.pageIndex = position;
		new AlertDialog.Builder(this.adapter.context)
				.setTitle("提示")
				.setMessage("是否重发该消息？")
				.setPositiveButton("是", new ResendConfirmListener(this))
				.setNegativeButton("否", null).create().show();
	}
}
