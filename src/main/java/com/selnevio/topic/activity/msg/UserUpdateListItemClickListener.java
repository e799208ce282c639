package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.lib.contact.ContactSummary;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserUpdateListItemClickListener implements AdapterView.OnItemClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListItemClickListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactSummary contact = activity.updateList.get(position);
		String aaa = "点击item监听readall==" + UserUpdateListActivity.readAll;
		// Marks the row read before its detail page opens.
		activity.adapter.markRead(position);
		// The sixteen flags are passed by position only, so reordering the getters changes what
		// each slot carries.
		AppHelper.startContactDetailActivity(activity, -1, activity.uid,
				contact.getUserId(), contact.getStatus(), activity.database, true, new boolean[] {
						contact.isHasImage(), contact.isHasPhone(), contact.isHasEmail(),
						contact.isHasWechat(), contact.isUrgent(), contact.isHidden(),
						contact.isPinned(), contact.isStarred(), contact.isBlocked(),
						contact.isFavorite(), contact.isExpired(), contact.isSelected(),
						contact.isSubscribed(), contact.isMuted(), contact.isArchived(), contact.isImportant() },
				2, DetailActivity.class);
		// Called right after the start call so the slide applies to the page just opened.
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);// 新页面从右侧滑入
	}
}
