/*
 * Carries out the choice from the three-entry menu for an unread item, at the position stored in
 * the activity's page field: 0 marks it read, 1 has the adapter select up to it, and 2 deletes it.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

 final class ItemOptionsListener implements android.content.DialogInterface.OnClickListener {
 
     final ActivityMsgListActivity activity;

     ItemOptionsListener(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      switch(i) {
         case 0:
            ActivityMsgListActivity.markItemRead(activity, activity.page);
            break;
         case 1:
            activity.adapter.selectUpTo(activity.page);
            break;
         case 2:
            ActivityMsgListActivity.deleteItem(activity, activity.page);
            break;
         default:
            break;
      }
   }
}
