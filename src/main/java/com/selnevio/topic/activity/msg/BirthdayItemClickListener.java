/*
 * Opens the contact detail screen for a tapped birthday entry. It takes the group type and count
 * from the ContactDetail at that list position, then plays a slide-in-from-right transition.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.lib.contact.ContactDetail;
import com.selnevio.lib.utils.utils.AppHelper;

final class BirthdayItemClickListener implements AdapterView.OnItemClickListener {

	final BirthdayMsgListActivity activity;
	BirthdayItemClickListener(BirthdayMsgListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The cast requires birthdayList to hold ContactDetail objects in the same order as the
		// list rows.
		ContactDetail contact=(ContactDetail) activity.birthdayList.get(position);
		AppHelper.startContactDetailActivity(activity, -1, activity.userId, contact.getGroupType(), contact.getCount(),
				activity.dbHelper, false, null, 1, DetailActivity.class);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
	}
}
