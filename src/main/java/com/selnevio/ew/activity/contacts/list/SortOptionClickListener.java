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
        this.activity.sortOptionAdapter.setSelected(position);
        this.activity.sortPopup.dismiss();
        final String newSortBy = ((FilterItem) this.activity.sortOptions.get(position)).getKey();
        if (!MainActivity.sortBy.equals(newSortBy)) {
            final RelativeLayout floatView = MainActivity.floatViewHolder.getFloatView();
            if (floatView != null) {
                floatView.setVisibility(View.GONE);
            }
            if (!MainActivity.sortPrefs.getString(String.valueOf(MainActivity.groupAdapter.getSelectedChatId()), "").equals(newSortBy)) {
                final SharedPreferences.Editor edt = MainActivity.sortPrefs.edit();
                edt.putString(String.valueOf(MainActivity.groupAdapter.getSelectedChatId()), newSortBy);
                edt.commit();
            }
            MainActivity.sortBy = newSortBy;
            if (!newSortBy.equals("name")) {
                this.activity.loadSortedContacts();
            } else if (MainActivity.sortBy.equals("") || MainActivity.sortBy.equals("name")) {
                MainActivity.showContacts(MainActivity.database.getContacts(MainActivity.database.getLoginUid(), MainActivity.groupAdapter
                                .getSelectedChatId()), MainActivity.database
                        .getContactCount(MainActivity.database
                                        .getLoginUid(),
                                MainActivity.groupAdapter
                                        .getSelectedChatId()));
            }

            this.activity.handler.sendEmptyMessage(4);
        }
    }
}
