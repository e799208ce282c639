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
		owner.members = new ArrayList<IdLabel>();
		String s1 = null;
		String s2 = null;
		Cursor cursor = owner.dbHelper.queryAtUsers(owner.currentUid, owner.groupId);
		(new StringBuilder("cursor.getCount--------->")).append(cursor.getCount()).toString();
		while (cursor.moveToNext()) {
			owner.currentItem = new IdLabel();
			int i = cursor.getInt(cursor.getColumnIndex("uid"));
			if (i != owner.currentUid) {
				s1 = cursor.getString(cursor.getColumnIndex("name"));
				s2 = cursor.getString(cursor.getColumnIndex("avatar"));
				owner.currentItem.setId(i);
				owner.currentItem.setLabel(s1);
				owner.currentItem.setValue(s2);
				owner.members.add(owner.currentItem);
			}
			(new StringBuilder("name---")).append(s1).toString();
			(new StringBuilder("avatar---")).append(s2).toString();
		}

		return owner.members;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		super.onPostExecute((ArrayList) obj);
		//adapter into list
		owner.adapter = new AtFunctionAdapter(owner.context, owner.members);
		owner.listView.setAdapter(owner.adapter);

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	final AtFunctionActivity owner;
}
