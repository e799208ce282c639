/*
 * Sorts contact tree items with TreeNodeModel.compareTo, so the order comes from that method. Both
 * arguments are cast to TreeNodeModel, and any other type throws ClassCastException.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.personaledit.TreeNodeModel;

import java.util.Comparator;

final class ContactItemComparator4 implements Comparator {
    final ContactListHandler owner;

    ContactItemComparator4(ContactListHandler contactListHandler) {
        this.owner = contactListHandler;
    }

    @Override
    public final int compare(Object  lhs, Object  rhs) {
        return ((TreeNodeModel) lhs).compareTo((TreeNodeModel) rhs);
    }
}
