/*
 * Opens PersonalEditActivity with a slide-in-from-right transition when the edit button is tapped,
 * passing the source type of the profile currently shown under the selectedGid key.
 */
package com.selnevio.ew.activity.personal.info;

import android.os.Bundle;
import android.view.View;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.personal.edit.PersonalEditActivity;
import com.selnevio.lib.utils.utils.AppHelper;

final class EditInfoClickListener implements View.OnClickListener {
	final PersonalInfoActivity activity;

	EditInfoClickListener(PersonalInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		Bundle data=new Bundle();
		// Reads the static currentUser, so it must be non-null by the time the edit button is
		// tapped.
		data.putInt("selectedGid", PersonalInfoActivity.currentUser.getSourceType());
		AppHelper.startActivityWithTransition(activity, PersonalEditActivity.class,data, R.anim.pushin_fromright, R.anim.pushout_toleft);
	}

}
