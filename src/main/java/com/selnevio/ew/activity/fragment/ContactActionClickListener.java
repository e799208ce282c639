/*
 * Handles a choice from the contact action dialog of PeopleListFragment. Item 0 dials, item 1
 * opens an SMS compose screen and item 2 sends the contact's name and phone as an SMS body. It
 * reads the contact at the fragment's selectedPosition in MainActivity.contacts, along with the
 * fragment's selectedPhone and selectedName, so all three must be set before the dialog is shown.
 */
package com.selnevio.ew.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactItem2;
import com.selnevio.lib.utils.utils.AppHelper;

final class ContactActionClickListener implements
		DialogInterface.OnClickListener {

	final PeopleListFragment fragment;

	ContactActionClickListener(PeopleListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(DialogInterface dialog, int which) {
		ContactItem2 c = (ContactItem2) MainActivity.contacts
				.get(fragment.selectedPosition);
		// A value containing "@" is treated as having no phone number, so every action stops here
		// with a toast and nothing is saved.
		if (fragment.selectedPhone.contains("@")) {
			Toast.makeText(fragment.getActivity(), "对不起，该联系人没有有效的电话号码", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		int contactType = c.getType();
		// 本地 & 组织都插入最近联系人列表 [电话&短信]
		if (which == 0 || which == 1) {
			// The visit time is stored in Unix seconds, not milliseconds.
			MainActivity.chatDb.saveRecentVisit(MainActivity.loginId, c.getUfid(),
					c.getGid(), contactType, System.currentTimeMillis() / 1000L);
		}
		// Saved for every choice that passes the "@" check, including item 2 and unknown indices.
		MainActivity.chatDb.setConfigValue("selected_phone", fragment.selectedPhone);
		MainActivity.chatDb.setConfigValue("selected_name", fragment.selectedName);
		switch (which) {
		case 0: // 电话
			EventTracker.onEvent(fragment.getActivity(),
					"event_phone");
			Intent intent = AppHelper
					.createCallIntent(Uri.parse("tel:" + fragment.selectedPhone));
			// Type 1 contacts are started for a result with request code 1 for a call or 2 for an
			// SMS, so that PeopleListFragment.onActivityResult can offer to save them to the
			// native address book.
			if (contactType == 1) {
				fragment.startActivityForResult(intent, 1);
			} else {
				fragment.startActivity(intent);
			}
			break;
		case 1: // 短信
			intent = AppHelper.createSmsIntent(Uri.parse("smsto:"
					+ fragment.selectedPhone), "");
			if (contactType == 1) {
				fragment.startActivityForResult(intent, 2);
			} else {
				fragment.startActivity(intent);
			}
			break;
		case 2: // 转发名片
			String sms = "姓名：" + fragment.selectedName + "\n电话：" + fragment.selectedPhone;
			// The URI carries no address, so only the message body is filled in.
			intent = AppHelper.createSmsIntent(Uri.parse("smsto:"), sms);
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
