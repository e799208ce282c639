/*
 * Main-thread handler for the apply-join message list. Code 1 refreshes the notice badge from the
 * activity's database helper, code 2 reloads and then redisplays the messages, and other codes are
 * ignored.
 */
package com.selnevio.topic.activity.msg;

import android.os.Handler;
import android.os.Message;

import com.selnevio.ew.activity.contacts.list.MainActivity;

final class ApplyJoinMsgHandler extends Handler{
	final ApplyJoinMsgListAct act;
	ApplyJoinMsgHandler(ApplyJoinMsgListAct a){
		act = a;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1:
			MainActivity.updateNoticeBadge(act.dbHelper);
			
			break;
		case 2:
			// 标记申请消息为已读，并重新获取
			ApplyJoinMsgListAct.loadMessages(act);
			ApplyJoinMsgListAct.showMessages(act);
			break;
		default:
			break;
		}
		
	}

}
