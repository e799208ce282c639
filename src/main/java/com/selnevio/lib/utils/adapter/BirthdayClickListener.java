/*
 * On a tap, builds a greeting signed with the current user name, opens an email or SMS to the
 * contact's extra field, and then records the action in ChatDatabase with a timestamp in seconds.
 */
package com.selnevio.lib.utils.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selnevio.lib.contact.ContactDetail;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;

final class BirthdayClickListener implements View.OnClickListener {
	final BirthdayAdapter owner;

	private final ContactDetail contact;
	
	BirthdayClickListener(final BirthdayAdapter owner, final ContactDetail contact) {
		this.owner = owner;
		this.contact = contact;
	}

	@Override
	public final void onClick(View view) {
		final ChatDatabase helper = ChatDatabase.getInstance(owner.context, "chahaoyou");
		String msg = "";
		// getPosition() of 1 picks the direct birthday greeting; any other value picks the
		// advance-wishes text.
		if(this.contact.getPosition() == 1) {
			msg = "生日快乐！Happy every day from " + helper.getCurrentUserName();
		} else {
			msg = "快要过生日了，提前送上祝福，生日快乐！from " + helper.getCurrentUserName();
		}
		// an address with "@" is mailed, anything else gets a text message
		if(contact.getExtra().contains("@")) {
			// The email branch does not pass msg, so only the SMS carries the greeting.
			AppHelper.sendEmail(owner.context, contact.getExtra());
		} else {
			Uri smsToUri = Uri.parse("smsto:" + contact.getExtra());
			Intent mIntent = AppHelper.createSmsIntent(smsToUri, msg);
			owner.context.startActivity(mIntent);
		}
		// Integer division truncates, e.g. 12,999 ms becomes 12 s.
		final long currentTimeSeconds = System.currentTimeMillis() / 1000L;
		// Written right after the intent is started, so the record exists whether or not the user
		// goes on to send anything.
		helper.insertBindInfo(owner.layoutRes, 201, contact.getCount(), contact.getGroupType() + "", currentTimeSeconds);
	}
}
