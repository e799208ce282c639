/*
 * Opens the contact detail page for a tapped update row. It takes the ContactSummary at that
 * position from activity.updates and marks the row selected in the adapter. It then hands the
 * record id, version, data helper and sixteen visibility flags to AppHelper before setting the
 * slide-in transition.
 */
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
		ContactSummary contact = activity.updates.get(position);
		String aaa = "点击item监听readall==" + UserUpdateListActivity.readAllItem;
		activity.updateAdapter.selectItem(position);
		// The flags are passed by position, so their order decides which field each flag controls
		// on the detail page; keep it in step with the receiving side.
		AppHelper.startContactDetailActivity(activity, -1, activity.userId,
				contact.getRecordId(), contact.getVersion(), activity.dataHelper, true, new boolean[] {
						contact.isShowInnerPosition(), contact.isShowPhone1(), contact.isShowPhone2(),
						contact.isShowPhone3(), contact.isShowPhone4(), contact.isShowEmail(),
						contact.isShowQq(), contact.isShowWeixin(), contact.isShowWeibo(),
						contact.isShowCompany(), contact.isShowDepart(), contact.isShowPosition(),
						contact.isShowSchool(), contact.isShowMajor(), contact.isShowGrade(), contact.isShowClasses() },
				2, DetailActivity.class);
		activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);// 新页面从右侧滑入
	}
}
