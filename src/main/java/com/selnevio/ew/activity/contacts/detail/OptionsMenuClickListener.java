/*
 * Opens the options popup from the edit button. It inflates the main_options layout and fills it
 * with the two fixed labels. The adapter and popup are stored on DetailActivity, because
 * ContactOptionsItemListener later calls prepare and dismiss on them.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the contact options popup (edit / delete).
 */
final class OptionsMenuClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		LayoutInflater optionsInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View optionsLayout = optionsInflater.inflate(R.layout.main_options, null);
		// The order of the labels fixes the positions: 0 is edit and 1 is delete, which is what
		// ContactOptionsItemListener switches on.
		List<String> optionsData = new ArrayList<String>();
		optionsData.add("编辑联系人");
		optionsData.add("删除联系人");

		activity.listAdapter = UiHelper.createSelectOptionAdapter(
				activity, optionsLayout, new ContactOptionsItemListener(activity),
				optionsData);

		// The popup is anchored to editButton, with an empty BitmapDrawable as its background.
		activity.popupWindow = UiHelper.showPopupWindow(optionsLayout,
				new BitmapDrawable(), activity.editButton);
	}

	OptionsMenuClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
