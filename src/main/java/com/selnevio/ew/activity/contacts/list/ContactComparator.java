/*
 * Orders ContactChildItem objects for sorting by delegating to their own compareTo; passing any
 * other type fails with ClassCastException at the casts.
 */
package com.selnevio.ew.activity.contacts.list;

import java.util.Comparator;

import com.selnevio.lib.contact.ContactChildItem;

final class ContactComparator implements Comparator {
	final MainActivity activity;

	ContactComparator(MainActivity activity) {
		this.activity = activity;
	}

	public final int compare(Object arg0, Object arg1) {
		ContactChildItem a = (ContactChildItem) arg0;
		ContactChildItem b = (ContactChildItem) arg1;
		return a.compareTo(b);
	}

}
