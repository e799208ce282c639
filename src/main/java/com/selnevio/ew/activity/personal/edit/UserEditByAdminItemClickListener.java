/*
 * Routes taps on the admin's user-edit rows by position. Row 0 shows dialog 0x8001, and rows 1 and
 * 2 open the province picker with pickerMode set to 2 or 1; any other position does nothing.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserEditByAdminItemClickListener implements AdapterView.OnItemClickListener {
	final UserEditByAdminActivity activity;

	UserEditByAdminItemClickListener(
			UserEditByAdminActivity usereditbyadminactivity) {
		activity = usereditbyadminactivity;

	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		switch (i) {
		case 0:
			activity.showDialog(0x8001);
			break;

		case 1:
			activity.pickerMode = 2;
			// activityClass is static, so setting it to UserEditByAdminActivity before the picker
			// starts makes the province and city screens return their choice here; whichever
			// screen set it last wins.
			PersonalEditForCityActivity.activityClass = UserEditByAdminActivity.class;
			// Hides the keyboard through the name field's view before leaving the screen.
			AppHelper.hideKeyboard(activity.personalEditor.getNameEdit());
			Intent intent = new Intent(activity,
					PersonalEditForProvinceActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			return;

		case 2:
			activity.pickerMode = 1;
			PersonalEditForCityActivity.activityClass = UserEditByAdminActivity.class;
			AppHelper.hideKeyboard(activity.personalEditor.getNameEdit());
			Intent intent1 = new Intent(activity,
					PersonalEditForProvinceActivity.class);
			activity.startActivity(intent1);
			activity.overridePendingTransition(R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			return;
		}
	}
}
