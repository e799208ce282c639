/*
 * Reads up to count rows from the chahaoyou ChatDatabase through queryPageGroups and turns each
 * row into a GroupItem of AppConfig.GROUP_TYPE, keyed by its pgid column and labelled by
 * StringUtils.firstNonEmpty over the name and short_name columns, in that order.
 */
package com.selnevio.lib.utils.utils;

import android.content.Context;
import android.database.Cursor;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.database.ChatDatabase;

import java.util.ArrayList;
import java.util.List;

public final class ChahaoyouLoader {
	public static List loadChahaoyou(Context context, int count) {
		ChatDatabase db = ChatDatabase.getInstance(context, "chahaoyou");
		Cursor cursor = db.queryPageGroups(count);

		List contacts = new ArrayList();
		while (cursor.moveToNext()) {
			GroupItem contact = new GroupItem(AppConfig.GROUP_TYPE, cursor.getInt(cursor.getColumnIndex("pgid")), StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("short_name"))));
			contacts.add(contact);
		}
		// The cursor is closed only after every row is read, and the list keeps row order.
		cursor.close();
		return contacts;
	}
}
