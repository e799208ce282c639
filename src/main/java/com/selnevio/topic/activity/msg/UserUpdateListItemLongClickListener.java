/*
 * A long press on an update row picks one of three option menus and attaches the matching
 * listener. selectedPosition is stored first because every menu listener reads it when an entry is
 * chosen.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.ContactSummary;

final class UserUpdateListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final UserUpdateListActivity activity;

	UserUpdateListItemLongClickListener(UserUpdateListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		ContactSummary contactSummary = activity.updates.get(activity.selectedPosition);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("联系人消息设置");
		String[] items;
		// An updated item gets the read-earlier entry only when the adapter reports pending items
		// up to the previous row; a null adapter gives the two-entry menu. For position 0 the call
		// is hasPendingUpTo(-1).
		if (contactSummary.isUpdated()) {
			if (activity.updateAdapter != null && activity.updateAdapter.hasPendingUpTo(activity.selectedPosition - 1)) {
				items = new String[] { "将该条目之前的标为已读", "删除", "保存到本地通讯录" };
				builder.setItems(items, new UserUpdateListItemMenuWithReadListener(activity));
			} else {
				items = new String[] { "删除", "保存到本地通讯录" };
				builder.setItems(items, new UserUpdateListItemMenuListener(activity));
			}
		} else {
			items = new String[] { "标为已读", "将该条目之前的标为已读", "删除", "保存到本地通讯录" };
			builder.setItems(items, new UserUpdateListFullMenuListener(activity));
		}
		Dialog menuDialog = builder.create();
		menuDialog.show();
		// Returning true consumes the long press, so the plain item click does not fire as well.
		return true;
	}
}
