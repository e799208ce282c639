/*
 * Opens a long-press menu for one message item, choosing its entries from the item's read state
 * and the adapter's pending items. The pressed position is saved in the activity's page field,
 * where the option listeners read it back once an entry is chosen.
 */
package com.selnevio.topic.activity.msg;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.lib.contact.ExpiringItem;

 final class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final ActivityMsgListActivity activity;

    ItemLongClickListener(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   @Override
   public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
      activity.page = i;
      ExpiringItem expiringItem = (ExpiringItem) activity.msgList.get(activity.page);
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle("活动通知设置");
      // Entry order must match the paired listener's switch: in this three-entry menu, index 0
      // marks read, 1 marks up to here and 2 deletes.
      if(!expiringItem.isRead()) {
          String as[] = {
              "标为已读", "将该条目之前的标为已读", "删除"
          };
          builder.setItems(as, new ItemOptionsListener(activity));
      } else if (activity.adapter != null && activity.adapter.hasPendingUpTo(activity.page - 1)) {
            String as1[] = {
               "将该条目之前的标为已读", "删除"
            };
            builder.setItems(as1,new MarkReadOrDeleteListener(activity));
      } else {
          builder.setItems(new String[] {"删除"}, new DeleteItemListener(activity));
      }
      builder.create().show();
      return true;
   }
}
