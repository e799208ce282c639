/*
 * Clears the supply list on a delete key when the search text is empty or ends with "-". Returning
 * false leaves the key to the text box, so the deletion still happens.
 */
package com.selnevio.topic.activity.msg;

import android.view.KeyEvent;
import android.view.View;

final class UserUpdateSupplySearchKeyListener implements View.OnKeyListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplySearchKeyListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			String strWord = activity.searchText.getText().toString();// 输入框中的内容

			// 输入框为空或以“-”结尾时清空列表
			if (strWord.equals("") || strWord.endsWith("-")) {
				activity.clearList(); // 先清空
			}
		}
		return false;
	}
}
