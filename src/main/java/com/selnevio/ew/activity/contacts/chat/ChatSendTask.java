/*
 * Sends one chat message to the server and stores the outcome in the chat database: text (1),
 * sound (2) or image (3). onPreExecute runs on the UI thread and turns the activity's pending
 * mentions into an at_uid string. doInBackground then builds either a GET URL or a JSON post,
 * chosen by AppConfig.useJsonApi. onPostExecute parses the reply, moves the local attachment to
 * the server's file name, inserts the message and signals ChatActivity's uiHandler.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** 发送异步任务 */
public final class ChatSendTask extends AsyncTask {
	final ChatActivity activity;
    private String content;
	private String filePath, saveDir;
	private int type;
	private long sendTimeMillis;
	/**
	 * Comma-separated mentioned uids, set in onPreExecute and sent as at_uid; it stays null when
	 * nobody is mentioned.
	 */
	private String strUid;
	
	public ChatSendTask(ChatActivity activity, int type, String content,
                        String filePath, String saveDir, long sendTimeMillis)
	{
		this.activity = activity;
		this.type = type;
		this.content = content;
		this.filePath = filePath;
		this.saveDir = saveDir;
		this.sendTimeMillis = sendTimeMillis;
	}

	@Override
	protected void onPreExecute() {
		// The mentions are read and cleared here, on the UI thread that also changes them.
		strUid = null;
        if(activity.draughtUid != null){
        	strUid = activity.draughtUid + ",";
        	activity.draughtUid = null;
        }
    	
        // A single mention yields the bare uid, as "5", while several yield "5,7," with a trailing
        // comma; a draft uid such as "3," survives only when the list is empty.
        if(activity.atPersonalUids != null && activity.atPersonalUids.size() == 1){
        	strUid = "" + activity.atPersonalUids.get(0);
        }else{
        	for(int j = 0; j < activity.atPersonalUids.size(); j ++){
        		if(j == 0){
        			strUid = activity.atPersonalUids.get(0) + ",";
        		}else{
	        		strUid = strUid + activity.atPersonalUids.get(j) + ",";
        		}
    		}
        }

        // Cleared so that the next message does not repeat these mentions.
        if(activity.atPersonalUids != null){
        	activity.atPersonalUids.clear();
        }
	}

	@Override
	protected Object doInBackground(Object... params) {
		JSONObject json = null;
		// The server takes times in seconds: 12,345 ms becomes 12 by integer division.
		long sendTimeInSecond = this.sendTimeMillis / 1000;
    	
		String url = "https://www.chat-app.example/apiV2/onUserChatSend.php?eid=" + AppConfig.eid + "&uid=" + activity.loginUid +
                "&token=" + activity.chatDb.getFieldValue(activity.loginUid, "token") +
                "&chatid=" + activity.chatId + "&type=" + this.type + "&time=" + sendTimeInSecond;

        if(strUid != null){
        	url = url + "&at_uid=" + strUid;
        }
        
		List postParams = new ArrayList();
		try {
			if (this.type == 1) {
				url = url + "&content=" + URLEncoder.encode(this.content);
				
				// With useJsonApi the same fields travel as one JSON string in the form field
				// "data", and the URL built above goes unused.
				if(AppConfig.useJsonApi){
					JSONObject rootJsonObj = new JSONObject();
					try {
						rootJsonObj.put("action", "llZdiuRAditM7Co8");
						rootJsonObj.put("eid", AppConfig.eid + "");
						rootJsonObj.put("uid", activity.loginUid + "");
						rootJsonObj.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
						rootJsonObj.put("chatid", activity.chatId + "");
						rootJsonObj.put("type", "1");
						rootJsonObj.put("time", sendTimeInSecond + "");
						rootJsonObj.put("content", this.content);
						rootJsonObj.put("at_uid", strUid);	// as the URL carries it (none: no key)
						postParams.add(new BasicNameValuePair("data", rootJsonObj.toString()));
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				
				if(AppConfig.useJsonApi){
					// postIfConnected's reply becomes json and is returned at the end, while the
					// other branch returns fetchJson's reply directly.
					json = ServerClient.postIfConnected("https://www.chat-app.example/apiV2/api.php", postParams, activity);
				}else{
					return HttpHelper.fetchJson(activity, url);
				}
			} else if (this.type == 2) {
				// Type 2 carries both the upload path and the content; its JSON variant below
				// sends no at_uid.
				url = url + "&upfile=" + this.filePath + "&content=" + this.content;
				
				if(AppConfig.useJsonApi){
					JSONObject rootJsonObj = new JSONObject();
					try {
						rootJsonObj.put("action", "llZdiuRAditM7Co8");
						rootJsonObj.put("eid", AppConfig.eid + "");
						rootJsonObj.put("uid", activity.loginUid + "");
						rootJsonObj.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
						rootJsonObj.put("chatid", activity.chatId + "");
						rootJsonObj.put("type", "2");
						rootJsonObj.put("time", sendTimeInSecond + "");
						rootJsonObj.put("content", this.content);
						postParams.add(new BasicNameValuePair("upfile", this.filePath));
						
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					// The file goes as the upfile pair and the JSON as a separate string; saveDir
					// is passed through to the upload helper.
					json = ServerClient.uploadFiles(postParams, rootJsonObj.toString(),
                            "https://www.chat-app.example/apiV2/api.php", this.saveDir, true);
				}else{
					return HttpHelper.uploadFile(this.filePath, url, this.saveDir);
				}
			} else {
				// Every type other than 1 and 2 lands here and is posted with type "3".
				url = url + "&upfile=" + this.filePath;
				
				if(AppConfig.useJsonApi){
					JSONObject rootJsonObj = new JSONObject();
					JSONObject attachmentJsonObj = new JSONObject();
					try {
						rootJsonObj.put("action", "llZdiuRAditM7Co8");
						rootJsonObj.put("eid", AppConfig.eid + "");
						rootJsonObj.put("uid", activity.loginUid + "");
						rootJsonObj.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
						rootJsonObj.put("chatid", activity.chatId + "");
						rootJsonObj.put("type", "3");
						rootJsonObj.put("time", sendTimeInSecond + "");
						rootJsonObj.put("content", this.content);
						attachmentJsonObj.put("upfile", this.filePath);
										
						postParams.add(new BasicNameValuePair("upfile", this.filePath));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					json = ServerClient.uploadFiles(postParams, rootJsonObj.toString(),
                            "https://www.chat-app.example/apiV2/api.php", this.saveDir, true);
				}else{
					return HttpHelper.uploadFile(this.filePath, url, this.saveDir);
				}
			}
		} catch (Exception exception) {

			// Any exception reports failure to uiHandler with what 2 and the adapter, and json,
			// possibly still null, is then returned, so onPostExecute also runs with it.
			Message msg = new Message();
			msg.obj = activity.chatAdapter;
			msg.what = 2;
			activity.uiHandler.sendMessage(msg);
			
			exception.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(Object result) {
		// No reply (the server unreachable) is kept as a reply without state: stored as failed, with its resend mark.
		JSONObject jsonobj = result == null ? new JSONObject() : (JSONObject) result;
		

		
		long currentTimeMillis = System.currentTimeMillis();
		
		try {
            if (jsonobj != null) {
            	
            	if (jsonobj.has("state")) {
            		
            		if (jsonobj.getBoolean("state")) {
            			long serverTimeInSecond = jsonobj.getLong("update_time");// 服务器单位为s
    					JSONObject jsonObj = jsonobj.getJSONObject("chatcontent");
    					int chattype = jsonObj.getInt("type");
    					int from_uid = jsonObj.getInt("from_uid");
    					long send_time = jsonObj.getLong("send_time");
    					long milli_time = jsonObj.getLong("milli_time");
    					String content = jsonObj.getString("content");
    					String attachment = jsonObj.getString("attachment");
    					
    					//(服务器时间 + 消息时间) - （当前时间-发送时间 ）
    					double newTime = (serverTimeInSecond+milli_time/10000.0 - (currentTimeMillis-sendTimeMillis)/1000.0);
    					long newSecond = (long) newTime;
    					long newMillisSecond = (long) ((newTime-newSecond)*10000);
    					
    					if (!"".equals(attachment) && attachment!=null) {
    						if(chattype==3 && !"".equals(attachment) && attachment!=null){
    							// An image moves the file this task uploaded into imageDir under
    							// the server's file name, and the adapter receives the server
    							// attachment.
    							File file = new File(filePath);
		    					String fileName = StringUtils.getFileName(attachment);

		    					file.renameTo(new File(AppConfig.imageDir + fileName));
		    					activity.chatAdapter.updateAttachment(attachment);
    						}else if(chattype==2 && !"".equals(attachment) && attachment!=null){
		    					// A sound moves the activity's current soundFile into soundDir,
		    					// and the adapter receives that new local path.
		    					File file = new File(activity.soundFile.toString());
	    					
		    					String fileName = StringUtils.getFileName(attachment);
		    					File newFile = new File(activity.soundDir + fileName);
		    					file.renameTo(newFile);
		    					activity.chatAdapter.updateAttachment(newFile.toString());
    						}
    					}

    					// Stored with the server's sender, content, attachment and times, plus the
    					// locally adjusted newSecond and newMillisSecond; what 5 follows.
    					activity.chatDb.insertMessageIfAbsent(activity.loginUid, activity.chatId, from_uid, content, attachment,
                                chattype, send_time, milli_time, 0, 1, newSecond,
                                newMillisSecond, 0, 0);
    					
    					activity.uiHandler.sendEmptyMessage(5);
					} else {
						// A false state reaches the UI only through what 9 with the error text;
						// without an error key nothing is stored or shown.
						if (jsonobj.has("error")) {
							Message msg = new Message();
							msg.obj = jsonobj.getString("error");
							msg.what = 9;
							activity.uiHandler.sendMessage(msg);
						}
					}
				}else{
					// The sender is the local user, the time comes from this device's clock, and
					// the thirteenth argument is 1 where the success path passes 0.
					activity.chatDb.insertMessageIfAbsent(
                            activity.loginUid, 
                            activity.chatId,
                            activity.loginUid,
                            this.content,
                            this.filePath,
                            this.type,
                            System.currentTimeMillis() / 1000,
                            0, 
                            0, 
                            1, 
                            0,
                            0, 
                            1, 
                            0);

					Message msg = new Message();
					msg.obj = activity.chatAdapter;
					msg.what = 2;
					activity.uiHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.obj = activity.chatAdapter;
				msg.what = 2;
				activity.uiHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// Any missing or mistyped key in the reply, such as update_time or chatcontent, ends
			// here with a toast, and nothing is stored.
			Toast.makeText(activity, "解析出错", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

}
