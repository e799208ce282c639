/*
 * Keeps the action bar tabs and content in step with the view pager. Selecting a page only records
 * its index; the work happens when scrolling settles, where the matching tab is selected. Page 0
 * then reloads the contact list, grouped when a non-name sort has custom sort entries, and
 * otherwise from the group's admin and member cursors. Any other page turns off touch dragging of
 * the sliding menu.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.slidingmenu.lib.SlidingMenu;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MainActivity activity;
    private final SlidingMenu slidingMenu;

    public TabPageChangeListener(final MainActivity activity, final SlidingMenu slidingMenu) {
        this.activity = activity;
        this.slidingMenu = slidingMenu;
    }

    @Override
    public final void onPageSelected(final int position) {
        this.activity.pageIndex = position;
    }

    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // updatePageState runs on every scroll-state change, not only when the pager becomes idle.
        this.activity.updatePageState();
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the index used below is the last one stored
        // by onPageSelected.
        if (state == 0) {
            this.activity.getSupportActionBar().selectTab(this.activity.getSupportActionBar().getTabAt(this.activity.pageIndex));
            final String posMessage = "mPos====" + this.activity.pageIndex;
            switch (this.activity.pageIndex) {
                case 0:
                    boolean hasCustomSort = false;
                    if (!MainActivity.sortKey.equals("name")) {
                        final android.database.Cursor sortCursor = MainActivity.chatDb
                                .getCustomSortContacts(MainActivity.chatDb.getLoginId());
                        try {
                            // The cursor is needed only for its row count. It is closed in finally
                            // even if getCount throws.
                            hasCustomSort = sortCursor.getCount() > 0;
                        } finally {
                            sortCursor.close();
                        }
                    }
                    if (hasCustomSort) {
                        this.activity.loadGroupData();
                    } else {
                        MainActivity.loadContactCursors(MainActivity.chatDb.queryAdmins(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()), MainActivity.chatDb.queryGroupMembers(MainActivity.chatDb.getLoginId(), MainActivity.groupAdapter.getSubId()));
                    }
                    // When debugMode is on, the list data is reloaded but no refresh message is
                    // sent.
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
