/*
 * A long press on a supply row stores the position on the activity, then builds one of three menus
 * based on checked state and pending rows, each paired with its own listener. The labels and that
 * listener's case order must stay in step.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.SupplyDemand;

final class UserUpdateSupplyListItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListItemLongClickListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int postion, long id) {
		activity.position = postion;
		SupplyDemand supplyDemand = activity.items.get(activity.position);
		String[] items;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("供求信息设置");
		// A checked row gets five entries, including read-earlier, when the adapter has pending
		// rows up to the one before it, and three otherwise; an unchecked row gets all six.
		if (supplyDemand.isChecked()) {
			if (activity.adapter != null && activity.adapter.hasPendingUpTo(activity.position - 1)) {
				items = new String[] { "将该条目之前的标为已读", "将所有条目标记为已读", "删除", "删除全部信息", "保存到本地通讯录" };
				builder.setItems(items, new UserUpdateSupplyListReadMenuListener(activity));
				Dialog menuDialog = builder.create();
				menuDialog.show();
			} else {
				items = new String[] { "删除", "删除全部信息", "保存到本地通讯录" };
				builder.setItems(items, new UserUpdateSupplyListItemMenuListener(activity));
				Dialog menuDialog = builder.create();
				menuDialog.show();
			}
		} else {
			items = new String[] { "标为已读", "将该条目之前的标为已读", "将所有条目标记为已读", "删除", "删除全部信息", "保存到本地通讯录" };
			builder.setItems(items, new UserUpdateSupplyListFullMenuListener(activity));
			Dialog menuDialog = builder.create();
			menuDialog.show();
		}
		// Returning true consumes the long press, so no item click follows.
		return true;
	}
}
