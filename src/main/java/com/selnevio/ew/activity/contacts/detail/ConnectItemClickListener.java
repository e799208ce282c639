/*
 * Reacts to a tap on a row of the contact's connection list. Only the row whose key is the email
 * label opens the email action dialog; other rows do nothing.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.PendingState;

final class ConnectItemClickListener implements AdapterView.OnItemClickListener {

	private final DetailPublicActivity activity;

	ConnectItemClickListener(DetailPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// send email
		PendingState p = (PendingState) activity.connectEntries.get(position);
		if (p.getKey().equals("邮箱")) {
			DetailPublicActivity.showEmailActionDialog(activity);
		}
	}

}
