package com.selnevio.ew.activity.contacts.list;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 菜单关闭回调
 */
final class MenuClosedListener implements com.slidingmenu.lib.SlidingMenu.OnClosedListener {

	final MainActivity activity;

    MenuClosedListener(MainActivity mainactivity) {
    	activity = mainactivity;
    }

    @Override
    public final void onClosed() {
    	MainActivity.isMenuOpen = false;
    	
    	ExitApplication.memberCount = MainActivity.chatDb.getAuthority(MainActivity.loginId, MainActivity.loginId, MainActivity.groupAdapter.getSubId());
    	if (activity.getSupportActionBar().getSelectedNavigationIndex() == 0)
        {
            if (!UiHelper.setHomeIcon(activity, R.drawable.icon_org_open))
                activity.getSupportActionBar().setIcon(R.drawable.icon_org_open);
        }
    }
}
