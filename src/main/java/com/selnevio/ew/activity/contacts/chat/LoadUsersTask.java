/*
 * Reads the current chat's members from the local database in the background and keeps everyone
 * except the logged-in user in owner.memberList. Each entry is an IdLabel with id = uid, label =
 * name and value = avatar. On the main thread, the list is then wrapped in an AtFunctionAdapter
 * for the list view.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import com.selnevio.lib.contact.IdLabel;
import com.selnevio.lib.utils.adapter.AtFunctionAdapter;

final class LoadUsersTask extends AsyncTask {
	LoadUsersTask(AtFunctionActivity atfunctionactivity) {
		super();
		owner = atfunctionactivity;
	}

	@Override
	protected final Object doInBackground(Object[] aobj) {
		// memberList is replaced before the read, so the positions that AtUserItemClickListener
		// receives refer to this new list once the adapter is set.
		owner.memberList = new ArrayList<IdLabel>();
		String s1 = null;
		String s2 = null;
		Cursor cursor = owner.chatDb.getChatUsers(owner.loginUid, owner.chatId);
		(new StringBuilder("cursor.getCount--------->")).append(cursor.getCount()).toString();
		while (cursor.moveToNext()) {
			owner.chatUser = new IdLabel();
			int i = cursor.getInt(cursor.getColumnIndex("uid"));
			// Rows for loginUid are skipped, so a chat of three users that includes the current
			// one yields two entries.
			if (i != owner.loginUid) {
				s1 = cursor.getString(cursor.getColumnIndex("name"));
				s2 = cursor.getString(cursor.getColumnIndex("avatar"));
				owner.chatUser.setId(i);
				owner.chatUser.setLabel(s1);
				owner.chatUser.setValue(s2);
				owner.memberList.add(owner.chatUser);
			}
			(new StringBuilder("name---")).append(s1).toString();
			(new StringBuilder("avatar---")).append(s2).toString();
		}
		cursor.close();

		return owner.memberList;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute((ArrayList) obj);
		//adapter into list
		owner.atAdapter = new AtFunctionAdapter(owner.context, owner.memberList);
		owner.listView.setAdapter(owner.atAdapter);

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	final AtFunctionActivity owner;
}
