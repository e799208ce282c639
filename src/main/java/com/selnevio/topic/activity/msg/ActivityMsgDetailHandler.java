/*
 * Reacts on the UI thread to numbered messages posted for the activity detail screen, with each
 * what code picking one reaction to a signup, praise, deletion or refresh result. It reaches
 * straight into package-visible fields and methods of ActivityMsgDetailActivity, so those members
 * must be set before the matching message arrives.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.UiHelper;

 final class ActivityMsgDetailHandler extends Handler {
   final ActivityMsgDetailActivity activity;

    ActivityMsgDetailHandler(ActivityMsgDetailActivity activitymsgdetailactivity) {
      super();
      activity = activitymsgdetailactivity;
    }

   @Override
   public final void handleMessage(Message message) {
      // This runs before the switch, so the progress dialog is closed for every message, including
      // codes that fall to default.
      UiHelper.dismissDialog(activity.progressDialog);
      switch (message.what) {
         case 1:
         {
            activity.updateSignupState();
            Toast.makeText(activity, "报名成功！", Toast.LENGTH_LONG).show();
            break;
         }
         case 2:
         {
            activity.updateSignupState();
            Toast.makeText(activity, "取消报名成功！", Toast.LENGTH_LONG).show();
            break;
         }
         case 3:
         {
            Toast.makeText(activity, "抱歉，报名人数已满。", Toast.LENGTH_LONG).show();
            break;
         }
         case 4:
         {
            activity.refreshDetail();
            break;
         }
         case 5:
         {
            Toast.makeText(activity, "此活动已被管理员删除，请查看其它活动", Toast.LENGTH_LONG)
                  .show();
            // The stored copy is deleted by event id before backToList runs.
            activity.dbHelper.deleteActivity(activity.activityInfo.getEventId());
            activity.backToList();
            break;
         }
         case 6:
         {
            MainActivity.updateNoticeBadge(activity.dbHelper);
            break;
         }
         case 7:
         {
            Intent intent = new Intent(activity, ActivityMsgPsActivity.class);
            intent.putExtra("aid", activity.activityInfo.getEventId());
            // The integer 2 goes under the key fuyan, and the event id under aid, for
            // ActivityMsgPsActivity to read.
            intent.putExtra("fuyan", 2);
            activity.startActivity(intent);
            break;
         }
         case 8:
         {
            // This is guarded because snowView can be null, and removeView is skipped then.
            if (activity.snowView != null) {
               activity.detailLayout.removeView(activity.snowView);
            }
            break;
         }
         case 9:
         {
            // Counts the praise locally. With praiseCount 4 the label becomes "(5)" and is made
            // visible if hidden. The icon then switches to the finished drawable before the snow
            // effect starts.
            activity.praiseCount++;
            if (activity.goodNumText.getVisibility() == ImageView.GONE) {
               activity.goodNumText.setVisibility(ImageView.VISIBLE);
            }
            activity.goodNumText.setText((new StringBuilder("(")).append(
                  activity.praiseCount).append(")").toString());
            activity.goodIcon.setImageResource(R.drawable.icon_praisefinished_light);
            activity.startSnow();
            break;
         }
         case 10:
         {
            // Makes the praise icon tappable again after the network failure.
            activity.goodIcon.setClickable(true);
            Toast.makeText(activity, "网络不给力，请检查", Toast.LENGTH_SHORT).show();
            break;
         }
         case 11:
         {

            // Shows whatever the sender put in obj; StringBuilder appends a null obj as the text
            // null.
            Toast.makeText(activity, (new StringBuilder()).append(message.obj)
                  .toString(), Toast.LENGTH_SHORT).show();

            break;
         }
         case 88:
         {
            activity.updateSignupState();
            Toast.makeText(activity, "取消请假成功！", Toast.LENGTH_LONG).show();
            break;
         }
         default:
            break;
      }
   }
}
