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
                MainActivity.groupListAdapter).toString();
        int i = MainActivity.dbHelper.getMemberCount(MainActivity.uid, MainActivity.uid, MainActivity.groupListAdapter.getCurrentGroupId());
        HashMap hashmap = MainActivity.dbHelper.getGroupConfig(MainActivity.uid,
                MainActivity.groupListAdapter.getCurrentGroupId());
        // groupLevel ends up as the number of the last non-empty group-by field
        activity.groupLevel = 0;
        if (hashmap != null) {
            if (hashmap.get("groupby1") != null
                    && hashmap.get("groupby1").toString() != null
                    && !hashmap.get("groupby1").toString().equals("")) {
                activity.groupBy1 = hashmap.get("groupby1").toString();
                activity.groupLevel = 1;
            }
            if (hashmap.get("groupby2") != null
                    && hashmap.get("groupby2").toString() != null
                    && !hashmap.get("groupby2").toString().equals("")) {
                activity.groupBy2 = hashmap.get("groupby2").toString();
                activity.groupLevel = 2;
            }
            if (hashmap.get("groupby3") != null
                    && hashmap.get("groupby3").toString() != null
                    && !hashmap.get("groupby3").toString().equals("")) {
                activity.groupBy3 = hashmap.get("groupby3").toString();
                activity.groupLevel = 3;
            }
            if (hashmap.get("groupFlag") != null) {

                if (hashmap.get("groupFlag").toString().equals("1")
                        && activity.groupLevel > 0)
                    activity.groupEnabled = true;
                else
                    activity.groupEnabled = false;
            }
        }
        if (i != -1) {
            ExitApplication.memberCount = i;
        }
        activity.applyGroupSettings();
    }
}
