/*
 * Builds an intent for ActivityMsgDiscuss that carries the member id as "mid" and the group id as
 * "gid", both read from the activity's activityInfo, then starts it with a slide animation.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;

// Opens the discussion screen of the shown message.
final class MsgDetailDiscussClickListener2 implements View.OnClickListener {
    final ActivityMsgDetailActivity activity;

    MsgDetailDiscussClickListener2(ActivityMsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent localIntent = new Intent(activity, ActivityMsgDiscuss.class);
        
        localIntent.putExtra("mid", activity.activityInfo.getMemberId());
        localIntent.putExtra("gid", activity.activityInfo.getGroupId());

        activity.startActivity(localIntent);
        // Must come right after startActivity so that the slide-in and slide-out animations apply
        // to this transition.
        activity.overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
    }
}
