/*
 * Loads one page of a chat's history in the background, stores new messages in the local database
 * and hands them to ChatActivity's uiHandler. onPreExecute empties historyMessages and sets the
 * start time, then fetchHistory requests messages from lastSendTime, inserts each one, collects
 * those not already stored and posts message 7 with them followed by message 6. lastSendTime is
 * shared with the activity and is moved to the send time of the last array entry, so the next run
 * passes that time as start_time.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;
import android.os.Message;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LoadChatHistoryTask extends AsyncTask<Object, Object, Object> {
	LoadChatHistoryTask(ChatActivity chatActivity) {
		super();
		activity = chatActivity;
	}

	private JSONObject fetchHistory()
	{
		JSONObject uploadJson = null;
		String data = "https://www.app.example/apiV2/getUserChatHistory.php?eid=" + AppConfig.eid + "&uid=" + activity.loginUid + "&token=" + activity.chatDb.getFieldValue(activity.loginUid, "token") + "&chatid=" + activity.chatId + "&start_time=" + activity.lastSendTime;
		String s = activity.tag;
		List upLoadList = null;
		// With useJsonApi the parameters go as one JSON string in a form field named data to the
		// shared API endpoint; otherwise they travel in the query string of the URL built above.
		if (AppConfig.useJsonApi)
		{
			upLoadList = new ArrayList();
			uploadJson = new JSONObject();
			try {
				uploadJson.put("action", "M4d3J6mnvArH1vMJ");
				uploadJson.put("eid", AppConfig.eid+"");
				uploadJson.put("uid", activity.loginUid+"");
				uploadJson.put("token", activity.chatDb.getFieldValue(activity.loginUid, "token"));
				uploadJson.put("chatid", activity.chatId+"");
				uploadJson.put("start_time", activity.lastSendTime+"");
				NameValuePair pair = new BasicNameValuePair("data", uploadJson
						.toString());
				upLoadList.add(pair);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		
			
		JSONObject jsonObject = null;
		try {
			// Network errors are only printed; jsonObject then stays null and the else branch
			// below sends message 6.
			if (AppConfig.useJsonApi) {
				jsonObject = ServerClient.postIfConnected(
						"https://www.app.example/apiV2/api.php", upLoadList,activity);
			} else {
				jsonObject = HttpHelper.fetchJson(activity, data);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}


		try {
			if (jsonObject != null
					&& jsonObject.getBoolean("state")) {
				if (jsonObject.has("chatcontent")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("chatcontent");

					// Walks from the last array entry to the first, so the first entry handled is
					// the last one and its send_time becomes the next start_time.
					for (int i = -1 + jsonArray.length(); i >= 0; i--) {
						JSONObject json = (JSONObject) jsonArray.get(i);

						int from_uid = json.getInt("from_uid");
						String content = json.getString("content");
						String attachment = json
								.getString("attachment");
						int type = json.getInt("type");
						long t = json.getLong("send_time");
						long milliTime = json.getLong("milli_time");
						String at_uid = null;
						if (json.has("at_uid")
								&& json.getString("at_uid") != null)
							at_uid = json.getString("at_uid");

						if (i == -1 + jsonArray.length()) {
							activity.lastSendTime = t;
						}
						int isMine = from_uid == activity.loginUid ? 1
								: 0;
						
						
						if(at_uid != null && at_uid.contains("," ))
						{
							at_uid = at_uid.replace(",", "");
						}
						
						// The mention test wraps the raw at_uid from the JSON in commas: for
						// at_uid "3,17" a login uid of 17 matches ",17," and the message is stored
						// with flag 1, while uid 7 does not match; the comma-stripped copy only
						// serves as the non-null check.
						boolean insert = true;
						// The last argument marks whether the message mentions the logged-in user
						if(at_uid!=null && ("," + json.getString("at_uid") + ",").contains("," + activity.loginUid + ",")){	// one uid, or several each with a comma
							String s3 = activity.tag;
							insert = activity.chatDb.insertMessageIfAbsent(
									activity.loginUid, activity.chatId,
									from_uid, content,
									attachment, type, t, milliTime, 0,
									isMine, t, milliTime, 0,1);
						}else {
							String s3 = activity.tag;
							insert = activity.chatDb.insertMessageIfAbsent(
									activity.loginUid, activity.chatId,
									from_uid, content,
									attachment, type, t, milliTime, 0,
									isMine, t, milliTime, 0,0);
						}
							
						
						String avatar = activity.getAvatar(from_uid);
						int flag = from_uid == activity.loginUid ? 0
								: 1;
						
						int readFlag = 0;
						// For voice messages (type 2) content holds the duration in seconds unless
						// it is a .amr path; a non-numeric value throws NumberFormatException,
						// which ends the loop and sends only message 6.
						if (type == 2) {
							readFlag = content.contains(".amr") ? 0
									: Integer.parseInt(content);
						}
						Notice currentMessage = new Notice(flag,
								content, activity.chatId, from_uid,
								type, t, readFlag, attachment, avatar,
								"",0);
						// Voice messages from other users start with a pending count of 1.
						if (from_uid != activity.loginUid
								&& type == 2)
							currentMessage.setPendingCount(1);
						if (activity.historyMessages == null)
							activity.historyMessages = new ArrayList();

						// Only messages that insertMessageIfAbsent reports as inserted are shown,
						// so rows already stored locally are not added again.
						if (insert) {
							activity.historyMessages
									.add(currentMessage);
						}
					}

					Message msg = new Message();
					msg.obj = ((Object) (activity.historyMessages));
					msg.what = 7;
					activity.uiHandler.sendMessage(msg);
				}
				// Message 6 follows every outcome, including a false state, no response or a parse
				// error, while message 7 is sent only when chatcontent was present and the whole
				// array was parsed.
				activity.uiHandler.sendEmptyMessage(6);
			} else {
				activity.uiHandler.sendEmptyMessage(6);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(6);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.uiHandler.sendEmptyMessage(6);
		}

		


		// Always returns null, so onPostExecute receives null.
		return null;
	}

	protected final Object doInBackground(Object params[]) {
		return fetchHistory();
	}

	protected final void onPostExecute(Object obj)
	{
		JSONObject jsonobject = (JSONObject)obj;
		super.onPostExecute(jsonobject);
		String s = (new StringBuilder("result====")).append(jsonobject).toString();
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		if (activity.historyMessages == null)
			activity.historyMessages = new ArrayList();
		if (activity.historyMessages.size() > 0)
			activity.historyMessages.clear();
		// A lastSendTime of 1 is replaced by the current time in Unix seconds, so the first page
		// starts from now.
		if (activity.lastSendTime == 1L)
			activity.lastSendTime = System.currentTimeMillis() / 1000L;
	}

	final ChatActivity activity;
}
