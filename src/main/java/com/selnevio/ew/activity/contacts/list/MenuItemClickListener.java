/*
 * Handles taps in the recent-options popup: it prepares the adapter, closes the popup, then starts
 * one of three screens for the current group id; other positions only close the popup.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.activity.BaseSelectableListActivity;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.utils.AppHelper;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	MenuItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		activity.recentOptionAdapter.prepare();
		activity.recentMenuPopup.dismiss();
		Bundle extras;
		switch (position) {
		case 0:
			Intent intent = new Intent(activity, BaseSelectableListActivity.class);
			intent.putExtra("groupId", MainActivity.groupAdapter.getSubId());
			// Request code 3 tags the result returned to the activity.
			activity.startActivityForResult(intent, 3);
			TransitionAnim.setTransitionAnims();
			break;
		case 1:
			extras = new Bundle();
			// This screen receives the id under "gid", while positions 0 and 2 use "groupId".
			extras.putInt("gid", MainActivity.groupAdapter.getSubId());
			AppHelper.startActivityWithExtras(activity,
					FindLostPeopleActivity.class, extras);
			break;
		case 2:
			extras = new Bundle();
			extras.putInt("groupId", MainActivity.groupAdapter.getSubId());
			AppHelper.startActivityWithExtras(activity, AddChatMemAct.class,
					extras);
			break;
		}
	}

}
