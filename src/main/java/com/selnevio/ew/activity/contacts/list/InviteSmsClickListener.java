/*
 * Sends an SMS invitation to the contacts selected in FindLostPeopleInviteActivity's adapter. It
 * builds a smsto: URI from the selected numbers and opens it with the activity's invite text, then
 * clears the shared result list. Every click also records a bind entry in the activity's settings.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.StringUtils;

import java.util.ArrayList;

final class InviteSmsClickListener implements View.OnClickListener {
    final FindLostPeopleInviteActivity activity;

    InviteSmsClickListener(FindLostPeopleInviteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.contactAdapter != null) {
            // With nothing selected, only a toast appears and no SMS screen is opened.
            if (activity.contactAdapter.getSelectedCount() <= 0) {
                Toast.makeText(activity, "请选择要邀请的联系人", Toast.LENGTH_LONG)
                        .show();
            } else {
                String phone = "smsto:";
                // The numbers are joined into a single recipient string after the smsto: scheme,
                // so one SMS screen addresses all selected contacts.
                phone += StringUtils.joinList(activity.contactAdapter.getSelected());
                Intent intent = AppHelper.createSmsIntent(Uri.parse(phone),
                        activity.inviteText);
                activity.startActivity(intent);
                // Resets the static result list on FindLostPeopleActivity once the SMS app has
                // been launched.
                FindLostPeopleActivity.resultList = new ArrayList<>();
            }
        }
        // Runs after both branches, so a click with an empty selection is recorded too; the count
        // goes in as a string and the time in whole seconds.
        activity.settings.insertBindInfo(activity.userId, 54, activity.groupId, activity.contactAdapter.getSelected().size() + "", System.currentTimeMillis() / 1000);
    }
}
