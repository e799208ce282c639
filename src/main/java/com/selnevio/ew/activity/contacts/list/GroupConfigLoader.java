package com.selnevio.ew.activity.contacts.list;

import com.selnevio.ew.activity.ExitApplication;

import java.util.HashMap;

final class GroupConfigLoader implements Runnable {
    final MainActivity activity;

    GroupConfigLoader(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        String s1 = (new StringBuilder("groupListAdapter=====")).append(
                MainActivity.groupAdapter).toString();
        int i = MainActivity.chatDb.getAuthority(MainActivity.loginId, MainActivity.loginId, MainActivity.groupAdapter.getSubId());
        HashMap hashmap = MainActivity.chatDb.getGroupFlags(MainActivity.loginId,
                MainActivity.groupAdapter.getSubId());
        // groupLevel ends up as the number of the last non-empty group-by field
        activity.treeGroupLevel = 0;
        if (hashmap != null) {
            if (hashmap.get("groupby1") != null
                    && hashmap.get("groupby1").toString() != null
                    && !hashmap.get("groupby1").toString().equals("")) {
                activity.treeGroupBy1 = hashmap.get("groupby1").toString();
                activity.treeGroupLevel = 1;
            }
            if (hashmap.get("groupby2") != null
                    && hashmap.get("groupby2").toString() != null
                    && !hashmap.get("groupby2").toString().equals("")) {
                activity.treeGroupBy2 = hashmap.get("groupby2").toString();
                activity.treeGroupLevel = 2;
            }
            if (hashmap.get("groupby3") != null
                    && hashmap.get("groupby3").toString() != null
                    && !hashmap.get("groupby3").toString().equals("")) {
                activity.treeGroupBy3 = hashmap.get("groupby3").toString();
                activity.treeGroupLevel = 3;
            }
            if (hashmap.get("groupFlag") != null) {

                if (hashmap.get("groupFlag").toString().equals("1")
                        && activity.treeGroupLevel > 0)
                    activity.treeListViewVisible = true;
                else
                    activity.treeListViewVisible = false;
            }
        }
        if (i != -1) {
            ExitApplication.memberCount = i;
        }
        activity.openGroup();
    }
}
