/*
 * Copies the search box text into activity.keyword, then clears the list and runs search. An empty
 * keyword goes through the same clear and search and also shows a prompt to enter one.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.widget.Toast;

final class UserUpdateSupplySearchClickListener implements View.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplySearchClickListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.keyword = activity.searchText.getText().toString();
		if (!activity.keyword.equals("")) {
			activity.clearList(); // 先清空
			UserUpdateSupplyListActivity.search(activity); // 再查询
		} else {
			activity.clearList();
			UserUpdateSupplyListActivity.search(activity);
			Toast.makeText(activity, "请输入要查找的关键字!", Toast.LENGTH_SHORT).show();
		}
	}
}
