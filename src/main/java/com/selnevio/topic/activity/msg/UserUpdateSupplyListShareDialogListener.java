package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.TagFilter;
import com.selnevio.lib.utils.utils.AppHelper;

final class UserUpdateSupplyListShareDialogListener implements android.content.DialogInterface.OnClickListener {
	final UserUpdateSupplyListActivity activity;

	UserUpdateSupplyListShareDialogListener(UserUpdateSupplyListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Tags take indexes 0 to size-1 and the extra item sits at size. With 2 tags, index 2
		// inserts under defaultTag, and any higher index does nothing.
		int tagOnly = activity.tagList.size();
		if (which == tagOnly) {
			// 标签列表之后的一项：不指定标签
			AppHelper.insertContact(activity, activity.contactToSave.defaultTag,
					activity.contactToSave.getName(), activity.contactToSave.getMobile(),
					activity.contactToSave.getEmail(), activity.contactToSave.company,
					AppConfig.organization);
		} else if (which < tagOnly) {
			// 按所选标签保存
			TagFilter tagFilter = activity.tagList.get(which);
			String tag = activity.tagList.get(which).getTitle();
			AppHelper.editContact(activity, tag, tagFilter,
					activity.contactToSave.getName(), activity.contactToSave.getMobile(),
					activity.contactToSave.getEmail(), activity.contactToSave.company,
					AppConfig.organization);
		}
	}
}
