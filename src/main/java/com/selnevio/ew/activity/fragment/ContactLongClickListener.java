/*
 * Handles a long press on a contact row by storing that contact's position, name and phone on the
 * owning PeopleListFragment, then opening a three-choice dialog whose selection goes to a
 * ContactActionClickListener built on the same fragment.
 */
package com.selnevio.ew.activity.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.ContactItem2;

 final class ContactLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final PeopleListFragment fragment;

	ContactLongClickListener(PeopleListFragment peoplelistfragment) {
		fragment = peoplelistfragment;
	}

	public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
		// The row position is one ahead of the contacts index, so a press on row 3 selects
		// MainActivity.contacts entry 2. The fragment fields are set before the dialog opens so
		// the action listener can read them.
		fragment.selectedPosition = i - 1;
		ContactItem2 contactitem2 = (ContactItem2) MainActivity.contacts.get(fragment.selectedPosition);
		fragment.selectedName = contactitem2.getName();
		fragment.selectedPhone = contactitem2.getPhone();
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setTitle("\u8BF7\u9009\u62E9\u60A8\u8981\u505A\u7684\u4E8B\u60C5");
		builder.setItems(new String[] {
			"\u6253\u7535\u8BDD", "\u53D1\u77ED\u4FE1", "\u8F6C\u53D1"
		}, new ContactActionClickListener(fragment));
		builder.create().show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
