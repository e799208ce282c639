/*
 * Applies a sort option picked from the group menu popup. It marks the choice in the option
 * adapter and closes the popup. If the key differs from the current one, it hides the badge view
 * and stores the key for the selected group. It then updates the static sort and group-by keys,
 * reloads the contact data and sends message 4 to the activity's handler.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.selnevio.lib.contact.FilterItem;

final class SortOptionClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    SortOptionClickListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        this.activity.groupOptionAdapter.setSelectedPosition(position);
        this.activity.groupMenuPopup.dismiss();
        final String newSortBy = ((FilterItem) this.activity.groupMenuItems.get(position)).getKey();
        if (!MainActivity.sortKey.equals(newSortBy)) {
            final RelativeLayout floatView = MainActivity.badgeLayout;
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }
            // The key is written only when the stored value differs. It is keyed by the group's
            // sub id, so each group keeps its own order.
            if (!MainActivity.groupOrderPrefs.getString(String.valueOf(MainActivity.groupAdapter.getSubId()), "").equals(newSortBy)) {
                final SharedPreferences.Editor edt = MainActivity.groupOrderPrefs.edit();
                edt.putString(String.valueOf(MainActivity.groupAdapter.getSubId()), newSortBy);
                edt.commit();
            }
            MainActivity.sortKey = newSortBy;
            MainActivity.groupByValue = newSortBy;
            // Any key other than "name" goes through loadGroupData. For "name", the list is
            // rebuilt from the selected group's admin and member cursors.
            if (!newSortBy.equals("name")) {
                this.activity.loadGroupData();
            } else if (MainActivity.sortKey.equals("") || MainActivity.sortKey.equals("name")) {
                MainActivity.loadContactCursors(MainActivity.chatDb.queryAdmins(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter
                                .getSubId()), MainActivity.chatDb
                        .queryGroupMembers(MainActivity.chatDb
                                        .getLoginId(),
                                MainActivity.groupAdapter
                                        .getSubId()));
            }

            this.activity.handler.sendEmptyMessage(4);
        }
    }
}
