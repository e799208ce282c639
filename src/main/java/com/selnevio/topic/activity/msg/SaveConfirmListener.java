package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

 /**
  * Clears the list on confirm. If nothing remains, the list is hidden and the
  * empty views shown; otherwise some entries were kept.
  */
 final class SaveConfirmListener implements android.content.DialogInterface.OnClickListener {
   final ActivityMsgListActivity activity;

    SaveConfirmListener(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i) {
      if(activity.adapter != null) {
         activity.adapter.removeInactive();
      }
      if(activity.msgList.size() == 0) {
         activity.listView.setVisibility(View.GONE);
         activity.emptyHint.setVisibility(View.VISIBLE);
         activity.emptyText.setVisibility(View.VISIBLE);
      } else {
         Toast.makeText(activity, "为您保存已报名活动", Toast.LENGTH_LONG).show();
      }
   }
}
