/*
 * Dialog button handler that closes the activity's alertDialog and then posts message 0 to the
 * activity's handler. It reaches both through the AddGroupMemberHandler it was built with.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.DialogInterface;

/**
 * 关闭对话框并向界面发送消息
 * 
 */
final class ConfirmDismissListener implements DialogInterface.OnClickListener {
	ConfirmDismissListener(AddGroupMemberHandler helper) {
		owner = helper;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.activity.alertDialog.dismiss();
		owner.activity.handler.sendEmptyMessage(0);
	}


	final AddGroupMemberHandler owner;
}
