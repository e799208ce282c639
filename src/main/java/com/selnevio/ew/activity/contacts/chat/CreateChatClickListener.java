/*
 * Dialog button handler that closes disbandDialog and clears the pending text, member and id
 * values held in ExitApplication. When the network is available, it starts owner.chatRunnable on a
 * new thread behind a progress dialog; otherwise it shows the network dialog.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.utils.utils.HttpHelper;

final class CreateChatClickListener implements DialogInterface.OnClickListener {
	CreateChatClickListener(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		owner.disbandDialog.dismiss();
		ExitApplication.pendingText = null;
		ExitApplication.pendingMembers = null;
		ExitApplication.pendingIds = null;
		if (HttpHelper.isNetworkAvailable(owner)) {
			new ProgressDialog(owner);
			owner.progressDialog = ProgressDialog.show(owner, "提示", "请稍候...");
			new Thread(owner.chatRunnable).start();
		} else {
			HttpHelper.showNetworkDialog(owner);
		}
	}

	final AddGroupMember owner;
}
