/*
 * Click handler that closes the big-avatar viewer by finishing its BigAvatarTopicActivity each
 * time the attached view is tapped.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.View;

final class BigAvatarFinishClickListener implements View.OnClickListener {
	final BigAvatarTopicActivity activity;
	
    BigAvatarFinishClickListener(BigAvatarTopicActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
