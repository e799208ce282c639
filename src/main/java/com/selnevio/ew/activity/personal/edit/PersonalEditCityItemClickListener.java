/*
 * Turns a tapped city row into the picker's result. It starts whatever screen
 * PersonalEditForCityActivity.activityClass names, passes the province id and name from the
 * activity plus the row's city id and name, then finishes the picker.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;

import java.util.Map;

final class PersonalEditCityItemClickListener implements AdapterView.OnItemClickListener {
	final PersonalEditForCityActivity activity;

	PersonalEditCityItemClickListener(
			PersonalEditForCityActivity personaleditforcityactivity) {
		activity = personaleditforcityactivity;

	}

	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		Intent intent = new Intent(activity,
				PersonalEditForCityActivity.activityClass);
		intent.putExtra("pid", activity.provinceId);
		// Each row is a map whose "id" holds a numeric string; a non-numeric value makes parseInt
		// throw NumberFormatException here.
		intent.putExtra("cid",
				Integer.parseInt((String) ((Map) activity.cities.get(i)).get("id")));
		intent.putExtra("province", activity.provinceName);
		intent.putExtra("city", (String) ((Map) activity.cities.get(i)).get("city"));
		activity.startActivity(intent);
		activity.finish();
		// Uses the left-to-right animation pair, the mirror of the pair used when the pickers are
		// opened.
		activity.overridePendingTransition(R.anim.pushin_fromleft,
				R.anim.pushout_toright);
	}
}
