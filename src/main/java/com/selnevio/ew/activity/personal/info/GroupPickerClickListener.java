/*
 * Shows the activity's groupList as a drop-down under the group button and hands the pick to
 * GroupItemClickListener. The adapter and the popup are stored back on the activity, so the item
 * listener can change the selection and dismiss the popup.
 */
package com.selnevio.ew.activity.personal.info;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;

final class GroupPickerClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	GroupPickerClickListener(PersonalInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		// Nothing happens until loadGroups has filled groupList during onResume.
		if (activity.groupList != null && activity.groupList.size() > 0) {
			LayoutInflater inflater =
					(LayoutInflater) activity.getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			View layoutView =
					inflater.inflate(R.layout.popup_personalinfo_selectgroup, (ViewGroup) null);
			ListView groupListView = (ListView) layoutView.findViewById(R.id.personalinfo_selectgrouplist);
			
			groupListView.setOnItemClickListener(new GroupItemClickListener(activity));
			
			// A fresh adapter is built on each tap, so the row flags that loadGroups set decide
			// the initial selection.
			activity.groupAdapter = new SingleSelectAdapter(activity, activity.groupList);
			
			groupListView.setAdapter(activity.groupAdapter);
			
			activity.popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT,
							  LayoutParams.WRAP_CONTENT);
			// Being focusable and outside-touchable with a background set lets a touch outside the
			// popup close it.
			activity.popupWindow.setFocusable(true);
			activity.popupWindow.setOutsideTouchable(true);
			activity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// This is the static button set in onCreateOptionsMenu, which is also where this
			// listener is attached.
			activity.popupWindow.showAsDropDown(PersonalInfoActivity.groupButton);
		}
	}

}
