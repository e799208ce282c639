/*
 * Handles a tapped province in the picker. Normally it opens the city list for that province,
 * passing its pid and name. For the 其他 entry it skips the city step and sends the activityClass
 * screen city id 0 and an empty city name. The picker finishes either way.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;

import java.util.Map;

final class PersonalEditProvinceItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalEditForProvinceActivity activity;

	PersonalEditProvinceItemClickListener(
			PersonalEditForProvinceActivity personaleditforprovinceactivity) {
		activity = personaleditforprovinceactivity;

	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		String s = (String) ((Map) activity.provinces.get(i)).get("pname");
		Intent intent = new Intent();
		// pid is parsed from the row's string value and is sent in both branches.
		intent.putExtra("pid",
				Integer.parseInt((String) ((Map) activity.provinces.get(i)).get("pid")));
		// A province without cities returns straight to the editing screen
		if (s.equals("其他")) {
			intent.setClass(activity,
					PersonalEditForCityActivity.activityClass);
			intent.putExtra("province", s);
			intent.putExtra("cid", 0);
			intent.putExtra("city", "");
		} else {
			intent.setClass(activity, PersonalEditForCityActivity.class);
			// Only the name goes under "pname" here; the direct path above uses the "province",
			// "cid" and "city" keys, the same ones the city listener sends.
			intent.putExtra("pname", s);
		}
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.pushin_fromright,
				R.anim.pushout_toleft);
	}
}
