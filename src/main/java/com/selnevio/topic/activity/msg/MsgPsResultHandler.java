/*
 * Main-thread handler for the result of submitting a reply note. It first dismisses any progress
 * dialog, then shows a toast for code 1 (empty text), 2 (success) or 3 (refused or failed). On
 * code 2 it opens the message list with the event id as aid, finishes this screen and slides left
 * to right.
 */
package com.selnevio.topic.activity.msg;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.ew.activity.R;

final class MsgPsResultHandler extends Handler {
	
	final ActivityMsgPsActivity activity;
	
	MsgPsResultHandler(ActivityMsgPsActivity a){
		activity = a;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Code 1 arrives without any dialog having been shown, which is why the null check is
		// needed.
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "您必须输入一些内容才可以提交", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity, "请假成功！", Toast.LENGTH_LONG).show();
			Intent intent = new Intent(activity, ActivityMsgListActivity.class);
			intent.putExtra("aid", activity.activityInfo.getEventId());
			activity.activityInfo.getEventId();
			
			activity.startActivity(intent);
			activity.finish();
			activity.overridePendingTransition(R.anim.pushin_fromleft,R.anim.pushout_toright);
			
			break;
		case 3:
			Toast.makeText(activity, "抱歉，报名人数已满。", Toast.LENGTH_LONG).show();
			break;
		}
	}
	
}
