/*
 * Click handler that opens FindLostPeopleInviteActivity. It passes the upload screen's SMS text as
 * "sms" and its group id as "gid", then plays a slide-in-from-right transition.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;

final class InviteClickListener implements View.OnClickListener {
    final FindLostPeopleUploadSuccessActivity activity;
    InviteClickListener(FindLostPeopleUploadSuccessActivity findLostPeopleUploadSuccessActivity) {
        this.activity = findLostPeopleUploadSuccessActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, FindLostPeopleInviteActivity.class);
        intent.putExtra("sms", this.activity.smsContent);
        intent.putExtra("gid", this.activity.groupId);
        this.activity.startActivity(intent);
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        this.activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
