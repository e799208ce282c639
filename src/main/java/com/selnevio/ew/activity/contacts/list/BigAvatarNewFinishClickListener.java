/*
 * Click handler for the paged big-avatar viewer that finishes BigAvatarTopicActivityNew, closing
 * the screen, on each tap.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class BigAvatarNewFinishClickListener implements View.OnClickListener {
	final BigAvatarTopicActivityNew activity;
	
    BigAvatarNewFinishClickListener(BigAvatarTopicActivityNew activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
