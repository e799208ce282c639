/*
 * Runs on the main thread and turns the result codes posted for AddGroupMember into UI actions.
 * Code 0 opens the group chat, 3 removes the chat locally and returns to the main list, 2 and 4
 * show failure toasts with the reason taken from msg.obj, and 5 and 6 show alerts about a group
 * with the same members; any other code is ignored.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class AddGroupMemberHandler extends Handler
{
	final AddGroupMember activity;

	AddGroupMemberHandler(AddGroupMember addGroupMember) {
		super();
		activity = addGroupMember;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;

		case 0:
			if (activity.progressDialogs != null && activity.progressDialogs.isShowing())
			{
				activity.progressDialogs.dismiss();
			}
			// Clears the shared member selection held in static fields before leaving, so the next
			// selection starts empty.
			ExitApplication.selectedMembers = null;
			ExitApplication.selectedPhones = null;
			ExitApplication.selectedNames = null;
			Intent intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("name", activity.chatName);
			intent.putExtra("chatid", activity.chatId);
			// chatType 2 is the value the chat screen checks for a group chat.
			intent.putExtra("chatType", 2);
			activity.startActivity(intent);
			activity.finish();
			return;

		case 2:
			if (activity.progressDialogs != null && activity.progressDialogs.isShowing())
				activity.progressDialogs.dismiss();
			String errorStr = (String)msg.obj;
			Toast.makeText(activity, "失败，原因：" + errorStr, Toast.LENGTH_SHORT).show();
			return;

		case 3:
			// Codes 3 and 4 use progressDialog rather than progressDialogs and do not null-check
			// it, so it must already exist before either code is sent.
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			activity.chatDb.deleteChat(activity.userId, activity.chatId);
			Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			MainActivity.selectedNav = 1;
			AppHelper.startActivityWithTransition(activity, MainActivity.class, null, R.anim.fade_in, R.anim.fade_out);
			activity.finish();
			return;

		case 4:
			if (activity.progressDialog.isShowing())
				activity.progressDialog.dismiss();
			String failText = (new StringBuilder()).append("失败：原因：").append(msg.obj).toString();
			Toast.makeText(activity, failText, Toast.LENGTH_SHORT).show();
			return;

		case 5:
			String renamedTip = (new StringBuilder()).append("您曾创建过相同成员的群，").append("已将名称修改为").append(activity.chatName).toString();
			activity.showAlertDialog(renamedTip, "确定", new DialogDismissListener(this));
			return;
			
		case 6:
			String errorMsg = String.valueOf(msg.obj);
			String existsTip = errorMsg + "已创建了" + activity.chatName + "包含相同的成员，你可以前去聊天";
			activity.showAlertDialog(existsTip, "确定", new ConfirmDismissListener(this));
			break;
		}
	}
}
