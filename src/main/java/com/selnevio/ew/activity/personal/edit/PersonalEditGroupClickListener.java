/*
 * Opens a drop-down list of the activity's groups under the group name button so one can be
 * picked, with a row tap handled by PersonalEditGroupItemClickListener. Nothing opens when groups
 * is null or holds a single entry.
 */
package com.selnevio.ew.activity.personal.edit;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.utils.AppHelper;

final class PersonalEditGroupClickListener implements View.OnClickListener {
	final PersonalEditActivity activity;

	PersonalEditGroupClickListener(PersonalEditActivity personaleditactivity) {
		activity = personaleditactivity;

	}

	public final void onClick(View view) {
		String s = (new StringBuilder("list ")).append(activity.groups)
				.toString();
		if (activity.groups == null || activity.groups.size() == 1) {
			return;
		} else {
			// Hides the keyboard first so it does not sit over the drop-down.
			AppHelper.hideKeyboard(view);
			LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService("layout_inflater");
			View view1 = layoutinflater.inflate(
					R.layout.popup_personalinfo_selectgroup, null);
			ListView listview = (ListView) view1
					.findViewById(R.id.personalinfo_selectgrouplist);
			listview.setOnItemClickListener(new PersonalEditGroupItemClickListener(
					activity));
			// The adapter and popup are kept on the activity because the item listener later calls
			// selectOnly and dismiss on these same objects.
			activity.adapter = new SingleSelectAdapter(activity,
					activity.groups);
			listview.setAdapter(activity.adapter);
			// -2 is WRAP_CONTENT for width and height; focusable and outside-touchable with a
			// background drawable let a tap outside or Back close the popup.
			activity.popupWindow = new PopupWindow(view1, -2, -2);
			activity.popupWindow.setFocusable(true);
			activity.popupWindow.setOutsideTouchable(true);
			activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popupWindow.showAsDropDown(activity.groupNameButton);
			return;
		}
	}
}
