/*
 * Carries out, on the handler's thread, the screen changes that other parts of the chat screen
 * request by message number. Codes 2, 3, 5 and 7 change or redraw the message list and scroll it,
 * and 1 and 8 show dialogs. Code 6 stamps the refresh header with the current time and ends
 * loading, and 12 to 14 drive voice recording. Codes not listed are ignored.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.Notice;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ChatMessageHandler extends Handler {
	final ChatActivity activity;
	ChatMessageHandler(ChatActivity chatActivity){
		activity = chatActivity;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		// ChatDetailLoader posts this for a muted or blocked chat. "是" goes through
		// OpenChatSettingListener, and "否" only closes the dialog.
		case 1:
			//已屏蔽或不接收该聊天，提示重新设置
			new AlertDialog.Builder(activity)
		    .setTitle("提示")
		    .setMessage("您已设置屏蔽或不接收该聊天消息，是否重新设置")
		    .setPositiveButton("是", new OpenChatSettingListener(ChatMessageHandler.this))
		    .setNegativeButton("否", null)
		    .create().show();
			break;
		case 2: // a send kept as failed: the chat's latest page shown as stored, the failed one with its resend mark
			activity.loadLatestPage();
			activity.chatAdapter.notifyDataSetChanged();
			// Selecting the position equal to the count scrolls to the end of the list, bringing
			// the newest message into view.
			activity.chatListView.setSelection(activity.chatAdapter.getCount());
			break;
		case 3:
			// msg.obj must be a Notice; ChatContentLoader posts one for each newly stored message
			// in the open chat.
			activity.messageList.add((Notice) msg.obj);
			activity.chatAdapter.notifyDataSetChanged();
			activity.chatListView.setSelection(activity.chatAdapter.getCount());
			break;
		// Posted for empty or failed fetches: no data changes, only a redraw and a scroll to the
		// bottom.
		case 5:
			String refreshLog = "开始刷新界面--------------------------------------"+activity.chatAdapter.getCount();
    		activity.chatAdapter.notifyDataSetChanged();
    		activity.chatListView.setSelection(activity.chatAdapter.getCount());
			break;
		case 6: //刷新通知消息界面
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			String str = sdf.format(new Date()).toString();
			activity.chatListView.setHeaderText(str);
			activity.chatListView.stopRefresh();
    		activity.chatListView.stopLoadMore();
			break;
		
		//定位到刷新的最新一条信息
		case 7:
			// HistoryLoadListener fills historyMessages before posting this code. Older messages
			// are inserted at index 0, and clearing the field stops a second 7 from inserting them
			// again.
			if(activity.historyMessages != null){
				activity.messageList.addAll(0, activity.historyMessages);
				activity.chatAdapter.loadMemberNames();
				activity.historyMessages = null; //清除历史消息记录
				activity.chatAdapter.notifyDataSetChanged();
				activity.chatListView.setSelection(0);
			}
			if(activity.locateLastMessage){
				activity.locateLastMessage = false;
				//获取原来最新的一条信息的发送时间是否与现在相等
				int sendTime = (Integer) ExitApplication.globalParams.get("SendTime");
				for(int i=0;i<activity.messageList.size();i++){
					if(((Notice) activity.messageList.get(i)).getTimestamp() == Long.parseLong(String.valueOf(sendTime))){
						activity.chatAdapter.notifyDataSetChanged();
						activity.chatListView.setSelection(i);
						break;
					}
				}
			}
			break;
		case 8:
			//对话解散或者被踢出
			if(((Activity) activity.context).getParent() == null)
				activity.context = activity;
			activity.quitDialog = new AlertDialog.Builder(activity.context)
		    .setTitle("提示")
		    .setMessage("该群已解散或您已被踢出")
		    .setNegativeButton("确定", new LeaveChatClickListener(activity)).create();
			// The dialog cannot be cancelled, so the only way out is "确定", handled by
			// LeaveChatClickListener.
			activity.quitDialog.setCancelable(false);
			activity.quitDialog.show();
			break;
		case 9:
			// The reply text "您没有权限" is treated as being out of the chat and re-posts 8.
			if("您没有权限".equals(msg.obj.toString())){
				activity.uiHandler.sendEmptyMessage(8);
			}
			break;
			case 12:
				// The recording is sent as a type 2 message with "60" as its content and the sound
				// file as its attachment; code 13 posts this when the time limit is reached.
				activity.sendChatMessage("60", 2, activity.soundFile+"");
				break;
			case 13:		
					activity.recordTimer.cancel();
					// recordState 0 marks a running recording. Setting it to 1 first means a
					// repeated 13 only cancels the timer.
					if(activity.recordState == 0){
						activity.recordState = 1;
						activity.speakLayout.setVisibility(View.GONE);
						Toast.makeText(activity.context, "录音长度已达上限", Toast.LENGTH_SHORT).show();
						activity.stopRecording();
						if(activity.recordThread != null){
							activity.recordThread.stopMonitoring();
							activity.recordThread = null;
						}
						if(activity.recorder != null){
							activity.recorder.stop();
							activity.clearVoiceRecord();
						}

						activity.uiHandler.sendEmptyMessage(12);
					}
				break;
			case 14:
				//显示录音音量
				int volume = (Integer) msg.obj;
				// Volume maps to eight icons: 20 or less shows 0, 21–30 shows 1, 31–33 shows 2,
				// and so on up to above 46, which shows 7. For example, 35 falls in 34–36 and
				// shows chat_icon_volume_3.
				if(volume <= 20){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_0);
				}else if(20 < volume && volume <= 30){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_1);
				}else if(30 < volume && volume <= 33) {
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_2);
				}else if(33 < volume && volume <= 36){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_3);
				}else if(36 < volume && volume <= 40){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_4);
				}else if(40 < volume && volume <= 43){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_5);
				}else if(43 < volume && volume <= 46){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_6);
				}else if(46 < volume ){
					activity.volumeImage.setImageResource(R.drawable.chat_icon_volume_7);
				}
				
				break;
			default:
				break;
		}
	}
	
}
