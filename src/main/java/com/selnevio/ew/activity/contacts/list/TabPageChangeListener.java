package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.slidingmenu.lib.SlidingMenu;

final class TabPageChangeListener implements android.support.v4.view.ar {
    final MainActivity activity;
    private final SlidingMenu slidingMenu;

    public TabPageChangeListener(final MainActivity activity, final SlidingMenu slidingMenu) {
        this.activity = activity;
        this.slidingMenu = slidingMenu;
    }

    @Override
    public final void a(final int position) {
        this.activity.currentPage = position;
    }

    @Override
    public final void b(final int state) {
        this.activity.updatePageState();
        if (state == 0) {
            this.activity.getSupportActionBar().selectTab(this.activity.getSupportActionBar().getTabAt(this.activity.currentPage));
            final String posMessage = "mPos====" + this.activity.currentPage;
            switch (this.activity.currentPage) {
                case 0:
                    if (!MainActivity.sortBy.equals("name") && MainActivity.database
                            .getCustomSortContacts(MainActivity.database.getLoginUid())
                            .getCount() > 0) {
                        this.activity.loadSortedContacts();
                    } else {
                        MainActivity.showContacts(MainActivity.database.getContacts(MainActivity.database.getLoginUid(), MainActivity.groupAdapter.getSelectedChatId()), MainActivity.database.getContactCount(MainActivity.database.getLoginUid(), MainActivity.groupAdapter.getSelectedChatId()));
                    }
                    if (!AppConstants.debugMode) {
                        this.activity.handler.sendEmptyMessage(4);
                    }
                    break;
                default:
                    this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
                    break;
            }
        }
    }
}
