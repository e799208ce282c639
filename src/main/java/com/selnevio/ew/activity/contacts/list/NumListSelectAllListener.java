/*
 * Shows every contact group of FindLostPeopleNumListActivity except the one at personIndex. Each
 * phone-number group of each contact becomes a ContactSection in groups, paired by position with
 * its number list in groupChildren. Then the more button is hidden and every group in the list is
 * expanded.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

import com.selnevio.lib.contact.ContactGroup2;
import com.selnevio.lib.contact.ContactSection;

import java.util.List;

final class NumListSelectAllListener implements View.OnClickListener {
    final FindLostPeopleNumListActivity activity;

    NumListSelectAllListener(FindLostPeopleNumListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        for (int i = 0; i < activity.results.size(); i++) {
            // The entry at personIndex is skipped and gets no sections here.
            if (i != activity.personIndex) {
                ContactGroup2 contactGroup = (ContactGroup2) activity.results.get(i);
                for (int j = 0; j < contactGroup.getNumberGroups().size(); j++) {
                    // A section starts checked only when the contact's selected numbers contain
                    // every number in that group.
                    boolean checked = FindLostPeopleNumListActivity
                            .containsAll(contactGroup.getSelectedNumbers(), (List) contactGroup.getNumberGroups().get(j));
                    ContactSection contactSection = new ContactSection(i, j, contactGroup.getName(), checked);
                    activity.groups.add(contactSection);
                    List resultList = (List) contactGroup.getNumberGroups().get(j);
                    // groups and groupChildren are appended together, so index k in both lists
                    // describes the same section.
                    activity.groupChildren.add(resultList);
                }
            }
        }
        activity.moreButton.setVisibility(View.GONE);
        // Expansion runs after both lists are filled, so getGroupCount already includes the new
        // sections.
        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
            activity.listView.expandGroup(i);
        }
        activity.adapter.notifyDataSetChanged();
    }
}
