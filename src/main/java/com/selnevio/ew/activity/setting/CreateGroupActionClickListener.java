/*
 * Forwards a click to CreateGroupActivity's static openSendEmail, passing the activity it was
 * built with.
 */
package com.selnevio.ew.activity.setting;

import android.view.View;

final class CreateGroupActionClickListener implements android.view.View.OnClickListener
{	    CreateGroupActionClickListener(CreateGroupActivity activity){
    	this.activity = activity;
	}

	private final CreateGroupActivity activity;

    public void onClick(View paramView)
    {
    	CreateGroupActivity.openSendEmail(activity);
    }
}
