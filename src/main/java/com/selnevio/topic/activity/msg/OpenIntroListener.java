/*
 * Opens ActivityMsgIntroActivity for the current event and slides the new screen in from the
 * right. It passes the event's id, title and type, plus body text looked up in the local database
 * for this uid.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.view.View;

import com.selnevio.ew.activity.R;

final class OpenIntroListener implements View.OnClickListener
{
    final ActivityMsgDetailActivity activity;

    OpenIntroListener(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, ActivityMsgIntroActivity.class);
        intent.putExtra("aid", activity.activityInfo.getEventId());
        intent.putExtra("title", activity.activityInfo.getTitle());
        // The content is read from dbHelper at click time, keyed by uid and event id, rather than
        // taken from activityInfo.
        intent.putExtra("content", activity.dbHelper.getActivityContentById(activity.uid, activity.activityInfo.getEventId()));
        intent.putExtra("type", activity.activityInfo.getType());
        intent.putExtra("from", 2);
        activity.startActivity(intent);
        // Called after startActivity so the push-in/push-out animation pair applies to this
        // transition.
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
