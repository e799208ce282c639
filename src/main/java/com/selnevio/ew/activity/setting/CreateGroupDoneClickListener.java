/*
 * Ends group creation on click. It starts the main list screen with no extras and -1 for both
 * transition arguments, then finishes this activity so it is removed from the back stack.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class CreateGroupDoneClickListener implements android.view.View.OnClickListener{
    CreateGroupDoneClickListener(CreateGroupActivity activity){
		this.activity = activity;
	}

	private final CreateGroupActivity activity;

	@Override
	public void onClick(View v) {
        AppHelper.startActivityWithTransition(activity, MainActivity.class,null,-1,-1);
        activity.finish();
	}
}
