/*
 * Opens ActivityMsgPsActivity for the current event. First it reads the user's signup flag and ps
 * text from the local signup record, so the new screen receives them as extras.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.selnevio.ew.activity.R;

final class OpenPsListener implements View.OnClickListener
{
    final ActivityMsgDetailActivity activity;

    OpenPsListener(ActivityMsgDetailActivity detailActivity)
    {
        activity = detailActivity;
    }

    @Override
    public final void onClick(View view)
    {
        // Defaults of flag 0 and empty text are used when the query returns no rows.
        int i = 0;
        String s = "";
        Intent intent = new Intent(activity, ActivityMsgPsActivity.class);
        Cursor cursor = activity.dbHelper.queryActivitySignupInfo(activity.activityInfo.getEventId());
        // Only the first row is read; the count check together with moveToNext skips an empty
        // cursor.
        if (cursor.getCount() > 0 && cursor.moveToNext())
        {
            i = cursor.getInt(cursor.getColumnIndex("flag_signup"));
            s = cursor.getString(cursor.getColumnIndex("ps"));
        }
        cursor.close();
        // Only flags 1 and 2 are forwarded as fuyan. Any other value, including the default 0,
        // leaves the extra unset.
        if (i == 1)
        {
            intent.putExtra("fuyan", 1);
        } else
        if (i == 2)
        {
            intent.putExtra("fuyan", 2);
        }
        // A NULL ps column comes back as null from getString and is then left out of the intent.
        if (s != null)
        {
            intent.putExtra("ps", s);
        }
        intent.putExtra("aid", activity.activityInfo.getEventId());
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.pushin_fromright, R.anim.pushout_toleft);
    }
}
