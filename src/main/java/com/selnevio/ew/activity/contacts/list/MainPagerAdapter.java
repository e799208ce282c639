package com.selnevio.ew.activity.contacts.list;

import android.support.v4.app.Fragment;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.fragment.ChatListFragment;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.ew.activity.fragment.PeopleListFragment;
import com.selnevio.ew.activity.fragment.SettingsFragment;

public final class MainPagerAdapter extends android.support.v4.app.p {
    final MainActivity activity;

    public MainPagerAdapter(final MainActivity activity, final android.support.v4.app.j fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public final Fragment a(final int position) {
        Fragment result = null;
        switch (position) {
            case 0:
                if (this.activity.peopleListFragment == null) {
                    this.activity.peopleListFragment = new PeopleListFragment();
                }
                result = this.activity.peopleListFragment;
                break;
            case 1:
                ExitApplication.currentTab = 1;
                if (this.activity.chatListFragment == null) {
                    this.activity.chatListFragment = new ChatListFragment();
                }
                result = this.activity.chatListFragment;
                break;
            case 2:
                this.activity.msgCatListFragment = new MsgCatListFragment();
                result = this.activity.msgCatListFragment;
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
    public final int c() {
        return 4;
    }
}
