/*
 * Opens the supply detail page for a tapped row and picks the sixteen flags by which adapter the
 * list is showing. Search results get all-false flags and normal rows get flags read from their
 * SupplyDemand. The row is marked selected in the adapter being shown before the slide-in
 * transition is set.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.lib.contact.SupplyDemand;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserUpdateSupplyListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListItemClickListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both branches index activity.items by position, so items must hold the rows of whichever
		// adapter is on the list.
		if (activity.listView.getAdapter() == activity.searchAdapter) {
			SupplyDemand supplyDemand = activity.items.get(position);
			activity.searchAdapter.selectItem(position);
			// new boolean[16] starts with every value false, so a search result opens with every
			// flag off.
			AppHelper.startSupplyActivity(activity, activity.userId, supplyDemand.getUserId(), supplyDemand.getStatus(),
					activity.database, new boolean[16], DetailActivity.class);
		} else {
			if (activity.items.size() != 0) {
				SupplyDemand supplyDemand = activity.items.get(position);
				activity.adapter.selectItem(position);
				// The flags are passed by position; reordering them changes which property the
				// detail page receives in each slot.
				AppHelper.startSupplyActivity(activity, activity.userId, supplyDemand.getUserId(), supplyDemand.getStatus(),
						activity.database,
						new boolean[] { supplyDemand.isHasImage(), supplyDemand.isHasPhone(), supplyDemand.isHasEmail(),
								supplyDemand.isHasWechat(), supplyDemand.isUrgent(), supplyDemand.isHidden(),
								supplyDemand.isPinned(), supplyDemand.isStarred(), supplyDemand.isBlocked(),
								supplyDemand.isFavorite(), supplyDemand.isExpired(), supplyDemand.isSelected(),
								supplyDemand.isSubscribed(), supplyDemand.isMuted(), supplyDemand.isArchived(),
								supplyDemand.isImportant() },
						DetailActivity.class);
			} else {
				SupplyDemand supplyDemand = activity.items.get(position);
				activity.adapter.selectItem(position);
				boolean[] flags = new boolean[16];
				flags[15] = true; // 只有最后一项为true
				AppHelper.startSupplyActivity(activity, activity.userId, supplyDemand.getUserId(), supplyDemand.getStatus(),
						activity.database, flags, DetailActivity.class);
			}
		}
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);// 新页面从右侧滑入
	}
}
