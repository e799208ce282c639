/*
 * Opens MyDialogActivity from the settings screen when the bound view is clicked, passing type 2
 * and waiting for a result.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.contacts.list.MyDialogActivity;

final class ContactSelectClickListener implements android.view.View.OnClickListener {
    final TopicSettingActivity activity;

    ContactSelectClickListener(TopicSettingActivity aallbgactivity) {
        activity = aallbgactivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.context, MyDialogActivity.class);
        intent.putExtra("type", 2);
        // Request code 0 differs from the 1 that TopicNameEditClickListener uses on the same
        // activity.
        activity.startActivityForResult(intent, 0);
    }
}
