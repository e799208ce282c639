package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;

/**
 * 关闭对话框并向界面发送消息
 * 
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	ConfirmDismissListener(ConfirmDialogHelper helper) {
		owner = helper;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.member.confirmDialog.dismiss();
		owner.member.handler.sendEmptyMessage(0);
	}


	final ConfirmDialogHelper owner;
}
