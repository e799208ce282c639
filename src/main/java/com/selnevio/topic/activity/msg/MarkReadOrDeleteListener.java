/*
 * Carries out the choice from the two-entry menu for a read item, at the position stored in page:
 * 0 has the adapter select up to it, and 1 deletes it.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

 final class MarkReadOrDeleteListener implements android.content.DialogInterface.OnClickListener {

    final ActivityMsgListActivity activity;

    MarkReadOrDeleteListener(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      switch(i) {
         case 0:
            activity.adapter.selectUpTo(activity.page);
            break;
         case 1:
            ActivityMsgListActivity.deleteItem(activity, activity.page);
            break;
         default:
            break;
      }
   }
}
