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

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {

		activity.recentOptionAdapter.prepare();
		activity.recentMenuPopup.dismiss();
		Bundle localBundle;
		switch (paramInt) {
		case 0:
			Intent localIntent = new Intent(activity, BaseSelectableListActivity.class);
			localIntent.putExtra("groupId", MainActivity.groupAdapter.getSubId());
			activity.startActivityForResult(localIntent, 3);
			TransitionAnim.setTransitionAnims();
			break;
		case 1:
			localBundle = new Bundle();
			localBundle.putInt("gid", MainActivity.groupAdapter.getSubId());
			AppHelper.startActivityWithExtras(activity,
					FindLostPeopleActivity.class, localBundle);
			break;
		case 2:
			localBundle = new Bundle();
			localBundle.putInt("groupId", MainActivity.groupAdapter.getSubId());
			AppHelper.startActivityWithExtras(activity, AddChatMemAct.class,
					localBundle);
			break;
		}
	}

}
