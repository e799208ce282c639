/*
 * Loads older messages when the chat list is pulled to refresh. It compares the oldest time on
 * screen with the earliest send time stored for this chat. When storage can offer nothing older,
 * LoadChatHistoryTask runs; otherwise older rows are read locally and handed to
 * ChatMessageHandler.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.Message;

import com.selnevio.lib.view.OnRefreshListener;

final class HistoryLoadListener implements OnRefreshListener {
	final ChatActivity activity;
	HistoryLoadListener(ChatActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onRefresh() {
		//获取数据库中最早发送时间第一个显示的时间进行比较
		long min_send_time = activity.chatDb.getEarliestSendTime(activity.loginUid, activity.chatId);
		String currentview_time = "数据库中最早的发送时间是currentViewTime：::::"+activity.currentViewTime;
		// Storage has nothing older when the oldest shown time equals the stored earliest, when
		// nothing is stored (0), or when currentViewTime is 1; in those cases the task is used.
		if(activity.currentViewTime == min_send_time || min_send_time == 0 || activity.currentViewTime == 1){
			//加载分页效果 获取数据库历史数据
			new LoadChatHistoryTask(activity).execute("");
		}else{
			// loadingHistory is true only while loadHistoryMessages runs. Then 7 prepends
			// historyMessages, and 6, queued after it, ends the refresh.
			activity.loadingHistory = true;
			activity.loadHistoryMessages();
			activity.loadingHistory = false;
			Message msg = new Message();
			msg.obj = activity.historyMessages;
			msg.what = 7;
			activity.uiHandler.sendMessage(msg);
			activity.uiHandler.sendEmptyMessage(6);
		}
	}
}
