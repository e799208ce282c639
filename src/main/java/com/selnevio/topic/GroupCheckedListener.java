/*
 * Check-change handler for one row of RetransmitGroupAdapter. Checking a group other than the
 * currently selected one returns that group to the calling activity and closes the picker.
 */
package com.selnevio.topic;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;

import com.selnevio.personaledit.FileItem;

final class GroupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final int position;
    final RetransmitGroupAdapter adapter;

    GroupCheckedListener(RetransmitGroupAdapter retransmitgroupadapter, int position) {
        this.adapter = retransmitgroupadapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
        // Only a change to checked on a group whose getIndex() differs from selectedGid acts.
        // Unchecking, or checking the group already selected, does nothing.
        if (ischecked && adapter.selectedGid != ((FileItem)adapter.groups.get(position)).getIndex()) {
        	Intent intent = new Intent();
        	intent.putExtra("gid", ((FileItem)adapter.groups.get(position)).getIndex());
        	intent.putExtra("groupName", ((FileItem)adapter.groups.get(position)).getTitle());
        	// The result carries the extras gid and groupName.
        	adapter.activity.setResult(Activity.RESULT_OK, intent);
        	adapter.activity.finish();
        }
        return;
    }
}
