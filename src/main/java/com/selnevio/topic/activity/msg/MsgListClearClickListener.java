/*
 * Dialog button listener that calls the list activity's markAllRead, whatever button index it
 * receives.
 */
package com.selnevio.topic.activity.msg;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class MsgListClearClickListener implements OnClickListener{
	
	final ActivityMsgListActivity activity;
	
	MsgListClearClickListener(ActivityMsgListActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.markAllRead();
	}
	
}
