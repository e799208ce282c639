/*
 * Serves the edit/delete popup that OptionsMenuClickListener builds. Every tap first resets the
 * adapter and closes the popup. Position 0 opens one of two edit screens, and position 1 asks for
 * confirmation before DeleteConfirmListener starts the deletion.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.ew.activity.personal.edit.UserEditByAdminActivity;

/**
 * Handles the items of the contact options popup: edit or delete the contact.
 */
final class ContactOptionsItemListener implements AdapterView.OnItemClickListener {
	
	ContactOptionsItemListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		// These run before the switch, so the popup closes for every position, unknown ones
		// included.
		activity.listAdapter.prepare();
		activity.popupWindow.dismiss();

		switch (position) {
		// 编辑联系人
		case 0:
			int selectedGid = AppConstants.currentContact.rankCode;

			// When the contact's state code matches the logged-in userId, the user edits their own
			// profile. Anyone else is edited through UserEditByAdminActivity, which also receives
			// typeCode as "ufid".
			if (AppConstants.currentContact.getStateCodeValue() == activity.userId) {
				Intent dIntent1 = new Intent(activity, PersonalEditActivity.class);

				dIntent1.putExtra("selectedGid", selectedGid);
				DetailActivity.instance.startActivity(dIntent1);
				DetailActivity.instance.overridePendingTransition(R.anim.pushin_fromright,
						R.anim.pushout_toleft);
			} else {
				Intent dIntent2 = new Intent(activity,
						UserEditByAdminActivity.class);

				dIntent2.putExtra("selectedGid", selectedGid);
				dIntent2.putExtra("ufid", AppConstants.currentContact.typeCode);
				DetailActivity.instance.startActivity(dIntent2);
				DetailActivity.instance.overridePendingTransition(R.anim.pushin_fromright,
						R.anim.pushout_toleft);
			}
			break;
		// 删除联系人--需要弹出删除提示框
		case 1:
			// "否" has a null listener, so it only closes the dialog. "是" hands over to
			// DeleteConfirmListener, which gets at the activity through this listener.
			AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(activity)
					.setTitle("请确认").setMessage("是否删除该联系人？")
					.setNegativeButton("否", null)
					.setPositiveButton("是", new DeleteConfirmListener(this));

			// The dialog must be stored before it is shown, because DeleteConfirmListener
			// dismisses it through activity.dialog.
			activity.dialog = confirmBuilder.create();
			activity.dialog.show();
			break;
		default:
			break;
		}
	}
	
	final DetailActivity activity;
}
