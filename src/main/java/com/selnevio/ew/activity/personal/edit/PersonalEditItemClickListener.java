/*
 * Dispatches taps on the edit rows by position. Row 0 shows dialog 0x8001, and rows 1 and 2 open
 * the province picker; any other position does nothing.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.AppHelper;

final class PersonalEditItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalEditActivity activity;

	PersonalEditItemClickListener(
			PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		switch (i) {
		case 0:
			activity.showDialog(0x8001);
			break;

		case 1:
			// Rows 1 and 2 differ only in the fromType value, which is 2 here and 1 for row 2.
			activity.fromType = 2;
			AppHelper.hideKeyboard(activity.personalInfo.getNameEdit());
			// activityClass is static, so it must be set before the picker starts; the province
			// and city screens use it as the screen that receives the chosen place.
			PersonalEditForCityActivity.activityClass = PersonalEditActivity.class;
			Intent intent = new Intent(activity,
					PersonalEditForProvinceActivity.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			break;

		case 2:
			activity.fromType = 1;
			PersonalEditForCityActivity.activityClass = PersonalEditActivity.class;
			AppHelper.hideKeyboard(activity.personalInfo.getNameEdit());
			Intent intent1 = new Intent(activity,
					PersonalEditForProvinceActivity.class);
			activity.startActivity(intent1);
			activity.overridePendingTransition(R.anim.pushin_fromright,
					R.anim.pushout_toleft);
			break;
		}
	}
}
