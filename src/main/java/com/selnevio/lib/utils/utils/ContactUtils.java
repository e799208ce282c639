/*
 * Builds ContactGroup2 lists from two sources: the device address book, matched by display name
 * against a caller-supplied list, and a grouped-user query on a ChatDatabase. The address-book
 * path groups rows by name and fetches each contact's phone numbers. It keeps only numbers the
 * caller's entry for that name lacks, and it stops two seconds after a caller-given start time. It
 * then trims any result above three groups to three random ones, and every returned group has all
 * members selected and is checked.
 */
package com.selnevio.lib.utils.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.utils.database.ChatDatabase;

import java.util.ArrayList;
import java.util.List;

public final class ContactUtils {

	/**
	 * Names in contacts drive the query, and each entry's checked flag, extra value and known
	 * phones are copied or compared; inittime is a System.currentTimeMillis value. A null list
	 * yields an empty list.
	 */
	public static List loadContacts(Context context, List contacts, long inittime) {
		List stateContactGroup2List = new ArrayList();

		ContentResolver resolver = context.getContentResolver();

		if (contacts != null) {
			// One placeholder is added per name, so three names give "(?,?,?)" and each name is
			// bound as an argument.
			String namesWhere = "(";
			int len = contacts.size();
			String[] names = new String[len];
			ContactGroup2 contactGroup2 = null;
			for (int i = 0; i < len; i++) {
				contactGroup2 = (ContactGroup2) contacts.get(i);
				if (i > 0) {
					namesWhere += ",";
				}
				namesWhere += "?";
				names[i] = String.valueOf(contactGroup2.getName());
			}
			namesWhere += ")";
			Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },   // Which columns to return
					ContactsContract.Contacts.DISPLAY_NAME + " in " + namesWhere,
					names,
					ContactsContract.Contacts.DISPLAY_NAME + " asc");
 
			ContactGroup2 contactGroup = null;
			int phoneIndex = 0;
			while (cursor.moveToNext()) {
				long currentTime = System.currentTimeMillis();
				long timeConsuming = currentTime - inittime;
				// Once two seconds have passed since inittime, the groups already closed are
				// filtered and returned, and the group still being built is dropped.
				if (timeConsuming >= 2000L) {
					cursor.close();
					return filterContacts(stateContactGroup2List);
				}
				String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				ContactGroup2 state = findByName(contacts, name);
				if (state != null) {
					// Rows arrive sorted by name, so a new name closes the previous group, which
					// is kept only if it gained a phone. A repeated name is another contact with
					// that name, so phoneIndex moves to its next slot.
					if (contactGroup == null) {
						contactGroup = new ContactGroup2(name, findCount(contacts, name), state.getExtra());
						phoneIndex = 0;
					} else if (!contactGroup.getName().equals(name)) {
						if (contactGroup.getPhoneCount() > 0) {
							stateContactGroup2List.add(contactGroup);
						}
						contactGroup = new ContactGroup2(name, findCount(contacts, name), state.getExtra());
						phoneIndex = 0;
					} else if (contactGroup.getName().equals(name)) {
						phoneIndex++;
					}
					contactGroup.setChecked(state.isChecked());

					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
					Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
						null,
						null);
					while (phones.moveToNext()) {
						String phone = phones.getString(phones.getColumnIndex(
								ContactsContract.CommonDataKinds.Phone.NUMBER));
						// Numbers the caller's same-named entry already holds are skipped, so a
						// group collects only new numbers.
						if (!hasPhone(contacts, name, phone)) {
							contactGroup.addPhone(phoneIndex, phone);	
						}
					}
					phones.close();
				}
			}
			cursor.close();
			// The last group never meets a following name, so it is added here under the same
			// non-empty rule.
			if (contactGroup != null && contactGroup.getPhoneCount() > 0) {
				stateContactGroup2List.add(contactGroup);
			}

			stateContactGroup2List = filterContacts(stateContactGroup2List);
		}
		for (int i = 0; i < stateContactGroup2List.size(); i++) {
			ContactGroup2 stateContactGroup2 = (ContactGroup2) stateContactGroup2List.get(i);
			stateContactGroup2.selectAllMembers();
			stateContactGroup2.setChecked(true);
		}
		return stateContactGroup2List;
	}

	/**
	 * Only rows whose count(name) is at most 1 are used. Each group takes name and ufid from the
	 * row, its extra from ContactsListLoader.getFieldValue when getGroupby1 returns fields
	 * (otherwise an empty string), and phone_1 to phone_4 decoded by CodecUtils.shiftDecode at
	 * index 0.
	 */
	public static List loadContactsFromDb(ChatDatabase db, int phoneCount, int limit) {
		Cursor cursor = db.getGroupedUsers(phoneCount, limit);
		String fields = db.getGroupby1(phoneCount, limit);
		List stateContactGroup2List = new ArrayList();
		while (cursor.moveToNext()) {
			//只处理不重名的联系人
			if (cursor.getInt(cursor.getColumnIndex("count(name)")) <= 1) {
				ContactGroup2 stateContactGroup2 = new ContactGroup2(cursor.getString(cursor.getColumnIndex("name")), cursor.getInt(cursor.getColumnIndex("ufid")), StringUtils.isEmpty(fields) ? "" : ContactsListLoader.getFieldValue(db, fields, cursor));
				stateContactGroup2.addPhone(0, CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_1"))));
				stateContactGroup2.addPhone(0, CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_2"))));
				stateContactGroup2.addPhone(0, CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_3"))));
				stateContactGroup2.addPhone(0, CodecUtils.shiftDecode(cursor.getString(cursor.getColumnIndex("phone_4"))));
				stateContactGroup2List.add(stateContactGroup2);
			}
		}
		cursor.close();
		return stateContactGroup2List;
	}

	/**
	 * With more than 3 groups, 3 distinct ones are picked at random.
	 */
	private static List filterContacts(List stateContactGroup2List) {
		// With five groups, RandomUtils returns three distinct indices in 0..4, such as [4,0,2],
		// and the result holds those groups in that order.
		int size = stateContactGroup2List.size();
		if (size > 3) {
			List random = new ArrayList();
			List indexes = RandomUtils.pickRandomIndices(size);
			int indexSize = indexes.size();
			for (int i = 0; i < indexSize; i++) {
				random.add((ContactGroup2) stateContactGroup2List.get(((Integer) indexes.get(i)).intValue()));
			}
			stateContactGroup2List = random;
		}

		for (int i = 0; i < stateContactGroup2List.size(); i++) {
			ContactGroup2 stateContactGroup2 = (ContactGroup2) stateContactGroup2List.get(i);
			stateContactGroup2.selectAllMembers();
			stateContactGroup2.setChecked(true);
		}
		return stateContactGroup2List;
	}

	private static ContactGroup2 findByName(List stateContactGroup2List, String name) {
		if (stateContactGroup2List != null) {
			int size = stateContactGroup2List.size();
			for (int i = 0; i < size; i++) {
				ContactGroup2 stateContactGroup2 = (ContactGroup2) stateContactGroup2List.get(i);
				if (stateContactGroup2.getName().equals(name)) {
					return stateContactGroup2;
				}
			}
		}
		return null;
	}

	/**
	 * Returns the ufid of the first entry named name, or 0 when none matches; the list must not be
	 * null.
	 */
	private static int findCount(List stateContactGroup2List, String name) {
		int size = stateContactGroup2List.size();
		for (int i = 0; i < size; i++) {
			ContactGroup2 contactEntity = (ContactGroup2) stateContactGroup2List.get(i);
			if (contactEntity.getName().equals(name)) {
				return contactEntity.getUfid();
			}
		}
		return 0;
	}

	/**
	 * Returns true when any entry with this name already contains the phone; a null list gives
	 * false.
	 */
	private static boolean hasPhone(List stateContactGroup2List, String name, String phone) {
		if (stateContactGroup2List != null) {
			int size = stateContactGroup2List.size();
			for (int i = 0; i < size; i++) {
				ContactGroup2 stateContactGroup2 = (ContactGroup2) stateContactGroup2List.get(i);
				if (stateContactGroup2.getName().equals(name)) {
					if (stateContactGroup2.containsPhone(phone)) {
						return true;
					}
				}
			}
		}
		return false; 
	}
}
