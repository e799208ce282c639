/*
 * Creates a one-to-one chat in three steps. onPreExecute shows a progress dialog. doInBackground
 * asks the server to create the chat with the current contact, through either a JSON POST or a GET
 * URL depending on AppConfig.useJsonApi. onPostExecute closes the dialog, stores the members and
 * the chat through activity.preferences, and reports to activity.handler: message 3 on success,
 * message 2 with a text on any failure.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.os.AsyncTask;
import android.os.Message;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a one-to-one chat with the shown contact and stores it locally.
 */
final class CreateChatTask extends AsyncTask<String, Object, Object> {

	CreateChatTask(DetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Creates the chat on the server.
	 * 
	 * @return the server response, or null on failure
	 */
	private JSONObject createChat() {
		JSONObject json = null;
		// The GET URL is built in every mode but only used when useJsonApi is false. It carries
		// the contact's group as gid and the peer uid as uid_array[].
		String url = "https://www.contacts.example/apiV2/onUserChatCreate.php?eid="
				+ AppConfig.eid + "&uid=" + activity.userId + "&token="
				+ activity.preferences.getFieldValue(activity.userId, "token") + "&gid="
				+ AppConstants.currentContact.rankCode + "&uid_array[]="
				+ AppConstants.currentContact.getStateCodeValue();
		String tag = activity.tag;
		List<NameValuePair> params = null;
		// In JSON mode, everything travels as a single "data" form field that holds the serialized
		// object.
		if (AppConfig.useJsonApi) {
			params = new ArrayList<NameValuePair>();

			JSONObject postJson = new JSONObject();
			try {
				postJson.put("action", "06Fgpk9It1oV1Cbp");
				postJson.put("eid", AppConfig.eid + "");
				postJson.put("uid", activity.userId + "");
				postJson.put("token", activity.preferences.getFieldValue(activity.userId, "token"));
				postJson.put("gid", AppConstants.currentContact.rankCode + "");

				// The peer uid is sent as a string under the key "ccc" of an object named
				// uid_array.
				JSONObject childJson = new JSONObject();
				childJson.put("ccc", AppConstants.currentContact.getStateCodeValue()
						+ "");

				postJson.put("uid_array", childJson);
				params.add(new BasicNameValuePair("data", postJson.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// A network or parse failure leaves json null. onPostExecute then closes the loading
		// dialog and reports an error text through message 2.
		try {
			if (AppConfig.useJsonApi) {
				json = ServerClient.postIfConnected(
						"https://www.contacts.example/apiV2/api.php", params, activity);
			} else {
				json = HttpHelper.fetchJson(activity, url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	@Override
	protected final Object doInBackground(String... params) {
		return createChat();
	}

	@Override
	protected final void onPostExecute(Object result) {
		JSONObject json = (JSONObject) result;
		super.onPostExecute(json);
		// The dialog from onPreExecute is closed first, so every outcome below starts with it
		// gone.
		if (activity.pendingDialog != null && activity.pendingDialog.isShowing()) {
			activity.pendingDialog.dismiss();
		}

		try {
			if (null != json) {
				// A response containing "state" is treated as a status reply.
				// {"state":false,"error":"x"} sends what=2 with obj "x". {"state":true} sends
				// nothing, so neither message 2 nor message 3 arrives.
				if (json.has("state")) {
					if (!json.getBoolean("state")) {
						Message errMsg = new Message();
						// 2: 显示错误信息
						errMsg.what = 2;
						errMsg.obj = json.get("error");
						activity.handler.sendMessage(errMsg);
					}
				} else {
					// The success reply must contain chat, update_time and chatuser. A missing key
					// throws a JSONException, which sends message 2 with "解析错误".
					JSONObject chat = json.getJSONObject("chat");
					long updateTime = json.getLong("update_time");

					JSONArray chatuser = json.getJSONArray("chatuser");
					// chatid becomes activity.index, and that value is the chat key for every
					// local write below.
					activity.index = chat.getInt("chatid");

					int gid = chat.getInt("gid");
					String chatAvatar = chat.getString("avatar");
					int type = chat.getInt("type");
					int userId = chat.getInt("create_uid");
					activity.status = chat.getString("chatname");

					// Existing member ids are read once, before the loop. A uid listed twice in
					// chatuser calls insertChatUserIfAbsent twice.
					List<?> chatIds = activity.preferences.getChatUserIds(
							activity.userId, activity.index);
					// peerUid ends as the last uid that differs from the user. With the user as 7
					// and chatuser uids [7, 12], it is 12. If no other uid appears, it stays 0.
					int peerUid = 0;
					for (int i = 0; i < chatuser.length(); i++) {
						JSONObject chatUserObj = chatuser.getJSONObject(i);
						int uid = chatUserObj.getInt("uid");
						if (uid != activity.userId) {
							peerUid = uid;
						}
						String userName = chatUserObj.getString("name");
						String avatar = chatUserObj.getString("avatar");
						if (!chatIds.contains(uid)) {
							activity.preferences.insertChatUserIfAbsent(
									activity.userId, activity.index, uid, userName, avatar,
									updateTime, updateTime);
						}
					}

					// Members are inserted before the chat row is saved, and both use update_time
					// for their two time fields.
					activity.preferences.saveChat(activity.userId, activity.index, type,
							gid, userId, peerUid, updateTime, updateTime,
							activity.status, chatAvatar);
					String logAfterInsert = activity.tag;
					// Message 3 is sent only after the chat has been saved.
					activity.handler.sendEmptyMessage(3);
				}
			} else {
				// A null json means the request or its parsing failed inside createChat.
				Message failMsg = new Message();
				failMsg.what = 2;
				failMsg.obj = "创建会话失败";
				activity.handler.sendMessage(failMsg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = new Message();
			message.what = 2;
			message.obj = "解析错误";
			activity.handler.sendMessage(message);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// A new dialog is created only when none is showing, so overlapping tasks do not stack
		// progress dialogs.
		if (activity.pendingDialog == null || !activity.pendingDialog.isShowing()) {
			activity.pendingDialog = DialogUtils.createProgressDialog(
					DetailActivity.instance, "正在创建会话...");
			activity.pendingDialog.show();
		}
	}

	final DetailActivity activity;
}
