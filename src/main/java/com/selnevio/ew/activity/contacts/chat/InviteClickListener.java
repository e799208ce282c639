/*
 * Sends an invitation SMS to every number in the activity's phoneList, then moves to
 * AddGroupMember. Before sending, it adds to memberList each selected group that has a positive
 * member count and is not already listed. That list goes to AddGroupMember as regMemList, together
 * with the chat and group ids. The activity finishes right after the start call, so back
 * navigation skips it.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.selnevio.lib.contact.GroupInfo;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class InviteClickListener implements OnClickListener {

	final SendMessageActivity activity;

	InviteClickListener(SendMessageActivity sendMessageActivity) {
		activity = sendMessageActivity;
	}

	@Override
	public final void onClick(View v) {
		for (int i = 0; i < activity.selectedList.size(); ++i) {
			GroupInfo member = (GroupInfo) activity.selectedList.get(i);
			// contains relies on GroupInfo equality, so a group equal to one already listed is not
			// added again.
			if (member.getMemberCount() > 0
					&& !activity.memberList.contains(member)) {
				activity.memberList.add(member);
			}
		}

		String messageText = activity.messageEdit
				.getText().toString();
		SmsManager sms = SmsManager.getDefault();
		// One SMS (or one run of parts) goes to each invited number.
		for (int p = 0; p < activity.phoneList.size(); ++p) {
			// Each number is converted to half-width characters before sending.
			String sPhone = StringUtils
					.toHalfWidth(String.valueOf(activity.phoneList.get(p)));
			// 如果字数超过70，需要拆分后发送
			if (messageText.length() > 70) {
				// Texts over 70 characters are split by divideMessage, and each part goes out as a
				// separate SMS. No sent or delivery intents are given, so no status comes back.
				ArrayList<String> contents = sms
						.divideMessage(messageText);
				Iterator iterator = contents.iterator();

				while (iterator.hasNext()) {
					String sms1 = (String) iterator.next();
					sms.sendTextMessage(sPhone, null, sms1,
							(PendingIntent) null, (PendingIntent) null);
				}
			} else {
				sms.sendTextMessage(sPhone, null, messageText,
						(PendingIntent) null, (PendingIntent) null);
			}
		}

		Toast.makeText(activity.context, "邀请成功", Toast.LENGTH_SHORT).show();
		Intent ff = new Intent(activity.context,
				AddGroupMember.class);
		ff.putExtra("chatid",
				activity.chatId);
		ff.putExtra("gid",
				activity.groupId);
		ff.putExtra("regMemList", activity.memberList);
		activity.startActivity(ff);
		activity.finish();
	}

}
