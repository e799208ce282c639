/*
 * Handles the single delete entry of the long-press dialog: index 0 removes the list item whose
 * position ItemLongClickListener stored in the activity's page field.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;

 final class DeleteItemListener implements android.content.DialogInterface.OnClickListener {

    final ActivityMsgListActivity activity;

    DeleteItemListener(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      switch(i) {
         case 0:
            ActivityMsgListActivity.deleteItem(activity, activity.page);
            break;
         default:
            break;
      }
   }
}
