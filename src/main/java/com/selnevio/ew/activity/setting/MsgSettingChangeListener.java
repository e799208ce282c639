/*
 * When the all-activities switch changes, sets every adapter item to the switch's current
 * isChecked value rather than to the callback's state argument.
 */
package com.selnevio.ew.activity.setting;

import com.selnevio.lib.view.OnStateChangedListener;

final class MsgSettingChangeListener implements OnStateChangedListener{
    MsgSettingChangeListener(MsgSettingActivity activity){
		this.activity = activity;
	}

	private final MsgSettingActivity activity;

	@Override
    public void onStateChanged(boolean state) {
    	activity.activityAdapter.setAllSelected(activity.activityAllSwitch.isChecked());//点这个开关，就点上所有活动
    }
}
