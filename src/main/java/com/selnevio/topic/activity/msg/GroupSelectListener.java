package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.GroupItem;

final class GroupSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final Msg_supply_info activity;

    GroupSelectListener(Msg_supply_info msgSupplyInfo) {
        activity = msgSupplyInfo;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.groupAdapter.selectOnly(position);
        activity.popupWindow.dismiss();
        // Picking the group that is already selected only closes the popup; the texts and fields
        // stay as they are.
        if (activity.selectedGroupId != ((GroupItem) activity.groupList.get(position)).getGroupId()) {
            // -1 means no group was selected yet, so there are no texts to store.
            if (activity.selectedGroupId != -1) {
                activity.signText = activity.supplyEdit.getText().toString();
                activity.remarkText = activity.demandEdit.getText().toString();
                // Removing and then putting leaves one entry per group id, holding the latest
                // text.
                if (activity.signMap.containsKey(Integer.valueOf(activity.selectedGroupId)))
                    activity.signMap.remove(Integer.valueOf(activity.selectedGroupId));
                activity.signMap.put(activity.selectedGroupId, activity.signText);
                if (activity.remarkMap.containsKey(Integer.valueOf(activity.selectedGroupId)))
                    activity.remarkMap.remove(Integer.valueOf(activity.selectedGroupId));
                activity.remarkMap.put(activity.selectedGroupId, activity.remarkText);
            }
            if (activity.selectButton != null)
                activity.selectButton.setText(((GroupItem) activity.groupList.get(position)).getGroupName());
            activity.selectedGroupId = ((GroupItem) activity.groupList.get(position)).getGroupId();
            activity.refreshFields();
        }
    }
}
