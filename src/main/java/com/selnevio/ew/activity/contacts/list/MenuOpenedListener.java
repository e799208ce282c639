package com.selnevio.ew.activity.contacts.list;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 菜单开启回调
 */
final class MenuOpenedListener implements com.slidingmenu.lib.SlidingMenu.OnOpenedListener {

	final MainActivity activity;

    MenuOpenedListener(MainActivity mainactivity) {
    	activity = mainactivity;
    }

    @Override
    public final void onOpened() {
    	MainActivity.isMenuOpen = true;
    	
    	if (activity.getSupportActionBar().getSelectedNavigationIndex() == 0)
        {
            if (!UiHelper.setHomeIcon(activity, R.drawable.icon_org_close))
                activity.getSupportActionBar().setIcon(R.drawable.icon_org_close);
        }
    	
        if (activity.groupListChanged) {
        	activity.groupListChanged = false;
        	MainActivity.groupAdapter.notifyDataSetInvalidated();
        }
    }
}
