/*
 * Refresh button listener. With a network available it runs a new HistoryLoadTask2 for the list
 * activity, and otherwise it shows the network dialog instead.
 */
package com.selnevio.topic.activity.msg;

import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.lib.utils.utils.HttpHelper;

final class MsgListRefreshClickListener implements OnClickListener{
	
	final ActivityMsgListActivity activity;
	
	MsgListRefreshClickListener(ActivityMsgListActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (HttpHelper.isNetworkAvailable(activity.context)) {			
			new HistoryLoadTask2(activity).execute("");
		} else {
			HttpHelper.showNetworkDialog(activity.context);
		}
	}
	
}
