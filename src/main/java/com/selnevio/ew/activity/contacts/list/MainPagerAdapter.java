/*
 * Supplies the four main tab fragments to the view pager and keeps them in MainActivity's fields.
 * Positions 0, 1 and 3 create their fragment once and then reuse it. Position 2 builds a new
 * message-category fragment on every call, replacing the stored one. Position 1 also records tab 1
 * as current in ExitApplication, and any position outside 0 to 3 throws.
 */
package com.selnevio.ew.activity.contacts.list;

import android.support.v4.app.Fragment;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.fragment.ChatListFragment;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.ew.activity.fragment.PeopleListFragment;
import com.selnevio.ew.activity.fragment.SettingsFragment;

public final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    final MainActivity activity;

    public MainPagerAdapter(final MainActivity activity, final android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(final int position) {
        Fragment result = null;
        switch (position) {
            case 0:
                if (this.activity.peopleFragment == null) {
                    this.activity.peopleFragment = new PeopleListFragment();
                }
                result = this.activity.peopleFragment;
                break;
            case 1:
                // This is set whenever the pager asks for position 1. FragmentPagerAdapter does
                // that when it first creates the page, not on every swipe to it.
                ExitApplication.currentTab = 1;
                if (this.activity.chatFragment == null) {
                    this.activity.chatFragment = new ChatListFragment();
                }
                result = this.activity.chatFragment;
                break;
            case 2:
                this.activity.msgCatFragment = new MsgCatListFragment();
                result = this.activity.msgCatFragment;
                break;
            case 3:
                if (this.activity.settingsFragment == null) {
                    this.activity.settingsFragment = new SettingsFragment();
                }
                result = this.activity.settingsFragment;
                break;
            default:
                throw new IllegalStateException("No fragment at position " + position);
        }
        return result;
    }

    @Override
    public final int getCount() {
        // The count must match the cases in getItem; a larger value would reach the default branch
        // and throw.
        return 4;
    }
}
