/*
 * On click, starts the group member screen for the current chat and passes the activity's group
 * id, chat id, viewOnly flag and chat name as extras.
 */
package com.selnevio.ew.activity.setting;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.contacts.chat.AddGroupMember;

final class ChatSettingAddMemberClickListener implements View.OnClickListener{
	ChatSettingAddMemberClickListener(ChatSettingActivity activity){
		this.activity = activity;
	}
	
	private ChatSettingActivity activity;

	@Override
	public void onClick(View v) {
	    Intent intent = new Intent(activity, AddGroupMember.class);
	    intent.putExtra("gid", activity.groupId);
	    intent.putExtra("chatid", activity.chatId);
	    // The extra key FromMember carries the activity's viewOnly flag.
	    intent.putExtra("FromMember", activity.viewOnly);
	    intent.putExtra("chatName", activity.chatName);
	    activity.startActivity(intent);
	}
}
