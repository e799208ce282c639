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
        activity.groupPopup.dismiss();
        if (activity.modifyGid != ((GroupItem) activity.groups.get(position)).getGid()) {
            if (activity.modifyGid != 1) {
                activity.sign = activity.signEdit.getText().toString();
                activity.remark = activity.remarkEdit.getText().toString();
                if (activity.signDrafts.containsKey(Integer.valueOf(activity.modifyGid)))
                    activity.signDrafts.remove(Integer.valueOf(activity.modifyGid));
                activity.signDrafts.put(activity.modifyGid, activity.sign);
                if (activity.remarkDrafts.containsKey(Integer.valueOf(activity.modifyGid)))
                    activity.remarkDrafts.remove(Integer.valueOf(activity.modifyGid));
                activity.remarkDrafts.put(activity.modifyGid, activity.remark);
            }
            if (activity.groupNameView != null)
                activity.groupNameView.setText(((GroupItem) activity.groups.get(position)).getName());
            activity.modifyGid = ((GroupItem) activity.groups.get(position)).getGid();
            activity.restoreDrafts();
        }
    }
}
