/*
 * Opens a dropdown under the group name field that lists groupCursorList with a single-select
 * adapter, and GroupSelectListener handles the pick. Nothing happens when the field is not
 * clickable or when the list is null or empty.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.adapter.SingleSelectAdapter;
import com.selnevio.lib.utils.utils.AppHelper;

final class ShowGroupPopupListener implements View.OnClickListener {
	ShowGroupPopupListener(AddGroupMember addgroupmember) {
		owner = addgroupmember;
	}

	@Override
	public final void onClick(View view) {
		if (owner.chatGroupText.isClickable()) {
			if (owner.groupCursorList != null && owner.groupCursorList.size() > 0) {
				AppHelper.hideKeyboard(view);
				LayoutInflater layoutinflater = (LayoutInflater) owner.getSystemService("layout_inflater");
				View view_list = layoutinflater.inflate(R.layout.popup_personalinfo_selectgroup, null);
				ListView list = (ListView) view_list.findViewById(R.id.personalinfo_selectgrouplist);
				list.setOnItemClickListener(new GroupSelectListener(owner));
				owner.groupAdapter = new SingleSelectAdapter(owner, owner.groupCursorList);
				list.setAdapter(owner.groupAdapter);
				int ai[] = new int[2];
				owner.chatNameEdit.getLocationOnScreen(ai);
				android.util.DisplayMetrics displaymetrics = owner.getResources().getDisplayMetrics();
				// A width of -2 means wrap-content. The height runs from the top of the chat name
				// field on screen to the bottom of the display; for example, 1920 - 400 = 1520
				// pixels.
				owner.popupWindow = new PopupWindow(view_list, -2, (int) ((float) displaymetrics.heightPixels - (float) ai[1]));
				owner.popupWindow.setFocusable(true);
				owner.popupWindow.setOutsideTouchable(true);
				// Making the popup focusable and giving it a background drawable lets a touch
				// outside it or the back key dismiss it.
				owner.popupWindow.setBackgroundDrawable(new BitmapDrawable());
				owner.popupWindow.showAsDropDown(owner.chatGroupText);
			}
		}
	}

	final AddGroupMember owner;
}
