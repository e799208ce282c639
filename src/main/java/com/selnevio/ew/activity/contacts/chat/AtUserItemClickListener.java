/*
 * Handles a tap in the mention picker's member list. The tapped IdLabel's label and id go back to
 * the calling screen as the "name" and "uid" extras with RESULT_OK, and then the picker activity
 * closes.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.IdLabel;

final class AtUserItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
AtUserItemClickListener(AtFunctionActivity atfunctionactivity) {
		owner = atfunctionactivity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		(new StringBuilder("position--------")).append(i).toString();
		// Position i indexes memberList directly, so this list must stay in the order of the
		// adapter that LoadUsersTask builds from it.
		String s = ((IdLabel) owner.memberList.get(i)).getLabel();
		int j = ((IdLabel) owner.memberList.get(i)).getId();
		
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("name", s);
		bundle.putInt("uid", j);
		intent.putExtras(bundle);
		owner.setResult(Activity.RESULT_OK, intent);
		owner.finish();
		
		
	}

	final AtFunctionActivity owner;
}
