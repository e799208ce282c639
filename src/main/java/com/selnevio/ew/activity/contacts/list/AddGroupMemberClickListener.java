/*
 * Click handler that opens the AddGroupMember screen from the main activity through AppHelper,
 * passing no extras bundle.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

import com.selnevio.ew.activity.contacts.chat.AddGroupMember;
import com.selnevio.lib.utils.utils.AppHelper;

final class AddGroupMemberClickListener implements View.OnClickListener {
	final MainActivity activity;

	AddGroupMemberClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View paramView) {
		// Extras are passed as null, unlike the menu actions that send a group id.
		AppHelper.startActivityWithExtras(activity, AddGroupMember.class, null);
	}

}
