/*
 * Compares two contact tree items by calling TreeNodeModel.compareTo on them, so the ordering
 * follows that method. Passing anything other than TreeNodeModel throws ClassCastException at the
 * cast.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.personaledit.TreeNodeModel;

import java.util.Comparator;

final class ContactItemComparator3 implements Comparator {
    final ContactListHandler owner;

    ContactItemComparator3(ContactListHandler contactListHandler) {
        this.owner = contactListHandler;
    }

    @Override
    public final int compare(Object  lhs, Object  rhs) {
        return ((TreeNodeModel) lhs).compareTo((TreeNodeModel) rhs);
    }
}
