/*
 * Resends one stored chat message to the chat server in the background, then brings the local copy
 * in line with the server's reply. doInBackground picks the request by msgType: 1 posts text,
 * while 2 and 3 upload the local file. AppConfig.useJsonApi chooses between a JSON action request
 * and the older query-string URL. onPostExecute first signals the adapter's playHandler with the
 * view holder. Only on a reply whose state is true does it rename the local file to the server's
 * file name and rewrite the database row with the server's fields and a computed receive time.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.os.AsyncTask;
import android.os.Message;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

//消息重发
@SuppressWarnings("rawtypes")
final class ChatSendTask2 extends AsyncTask {

	private String filePath;// 文件本地路径
	private int chatId;// 消息目的ID
	private int msgType;// 消息类型
	private String content;// 文字聊天内容

	/**
	 * Passed unchanged as the session argument of both upload calls; text messages do not use it.
	 */
	private String sessionId;// 附件类型

	private MessageViewHolder holder;
	private long sendTime;
	/**
	 * Local timestamp of the message being resent. It is passed last to updateMessage in
	 * onPostExecute and is separate from the server's milli_time read there.
	 */
	private long milliTime;
	final ChatAdapter adapter;

	public ChatSendTask2(ChatAdapter chatAdapter, int chatId, int msgType,
			String content, String localPath, String sessionId, long sendTime,
			MessageViewHolder messageViewHolder, long milliTime) {
		adapter = chatAdapter;
		this.chatId = chatId;// 发送消息的id
		this.msgType = msgType;// 文字消息，语音消息，图片消息
		this.content = content;// 文本消息的具体内容
		this.filePath = localPath;// 每个消息重发对应的文件本地地址
		this.sessionId = sessionId;
		this.sendTime = sendTime;// 精确到s
		this.holder = messageViewHolder;// 控件对象的集合
		this.milliTime = milliTime;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		JSONObject result = null;
		// Query-string form, used only when useJsonApi is false; the token is read from chatDb for
		// ownerId.
		String baseUrl = "https://www.chatservice.example/apiV2/onUserChatSend.php?eid="
				+ AppConfig.eid + "&uid=" + adapter.ownerId + "&token=" + adapter.chatDb.getFieldValue(adapter.ownerId, "token")
				+ "&chatid=" + chatId + "&type=" + msgType + "&time=" + sendTime;
		String str = "token------->" + adapter.chatDb.getFieldValue(adapter.ownerId, "token");
		List<NameValuePair> params2 = new ArrayList<NameValuePair>();
		// Any msgType other than 1, 2 or 3 skips every branch, and the task returns null.
		if (msgType == 1) {
			// Only here is the text URL-encoded; the type 2 branch appends content and file path
			// as they are.
			baseUrl += "&content=" + URLEncoder.encode(content);
			try {
				if (AppConfig.useJsonApi) {
					JSONObject sendData = new JSONObject();
					try {

						sendData.put("action", "llZdiuRAditM7Co8");// action
						sendData.put("eid", AppConfig.eid + "");
						sendData.put("uid", adapter.ownerId + "");
						sendData.put("token", adapter.chatDb.getFieldValue(adapter.ownerId, "token"));
						sendData.put("chatid", chatId + "");
						sendData.put("type", "1");
						sendData.put("time", sendTime + "");// 精确到s
						sendData.put("content", content);

						params2.add(new BasicNameValuePair("data", sendData
								.toString()));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// postIfConnected sends the whole JSON as a single form field named data.
					result = ServerClient.postIfConnected(
							"https://www.chatservice.example/apiV2/api.php", params2, adapter.context);
				} else {
					result = HttpHelper.fetchJson(adapter.context, baseUrl);
				}

			} catch (Exception e) {
				// An exception leaves result null, which onPostExecute treats as a failed send.
				e.printStackTrace();
			}
		} else if (msgType == 2) {
			baseUrl += "&upfile=" + filePath + "&content=" + content;
			try {
				if (AppConfig.useJsonApi) {

					JSONObject fileData = new JSONObject();
					JSONObject sendData = new JSONObject();
					try {

						sendData.put("action", "llZdiuRAditM7Co8");// action
						sendData.put("eid", AppConfig.eid + "");
						sendData.put("uid", adapter.ownerId + "");
						sendData.put("token", adapter.chatDb.getFieldValue(adapter.ownerId, "token"));
						sendData.put("chatid", chatId + "");
						sendData.put("type", "2");
						sendData.put("time", sendTime + "");// 精确到s
						sendData.put("content", content);
						// For voice, the upfile form field carries the file path wrapped in a
						// small JSON object, while the request fields travel as sendData's JSON
						// string.
						fileData.put("upfile", filePath);

						params2.add(new BasicNameValuePair("upfile", fileData
								.toString()));

					} catch (JSONException e) {
						e.printStackTrace();
					}

					result = ServerClient.uploadFiles(params2,
							sendData.toString(),
							"https://www.chatservice.example/apiV2/api.php", sessionId,
							true);

				} else {
					result = HttpHelper.uploadFile(filePath, baseUrl,
							sessionId);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msgType == 3) {
			baseUrl += "&upfile=" + filePath;
			try {
				if (AppConfig.useJsonApi) {
					JSONObject fileData = new JSONObject();
					JSONObject sendData = new JSONObject();

					try {

						sendData.put("action", "llZdiuRAditM7Co8");// action
						sendData.put("eid", AppConfig.eid + "");
						sendData.put("uid", adapter.ownerId + "");
						sendData.put("token", adapter.chatDb.getFieldValue(adapter.ownerId, "token"));
						sendData.put("chatid", chatId + "");
						sendData.put("type", "3");
						sendData.put("time", sendTime + "");// 精确到s
						sendData.put("content", content);
						fileData.put("upfile", filePath);

						// For images, the upfile field carries the bare path, unlike the voice
						// branch.
						params2.add(new BasicNameValuePair("upfile", filePath));

					} catch (JSONException e) {
						e.printStackTrace();
					}
					result = ServerClient.uploadFiles(params2,
							sendData.toString(),
							"https://www.chatservice.example/apiV2/api.php", sessionId,
							true);
				} else {
					result = HttpHelper.uploadFile(filePath, baseUrl,
							sessionId);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object resultObj) {
		JSONObject result = (JSONObject) resultObj;
		super.onPostExecute(result);


		// The holder goes to playHandler with what 1 before the reply is checked, so this runs on
		// success and failure alike.
		Message msg = new Message();
		msg.obj = holder;
		msg.what = 1;
		adapter.playHandler.sendMessage(msg);

		long secondTime = System.currentTimeMillis();
		JSONObject content;
		try {
			if (result != null && result.has("state")
					&& result.getBoolean("state")) {
				// Any key missing from the reply throws JSONException, which is caught below and
				// leaves the database row unchanged.
				long updateTime = result.getLong("update_time");
				content = result.getJSONObject("chatcontent");// 获得Json内容
				int contentType = content.getInt("type");
				int dire = content.getInt("from_uid");
				long sendtime = content.getLong("send_time");
				// This local shadows the milliTime field; the field, holding the original local
				// timestamp, is still passed to updateMessage as this.milliTime.
				long milliTime = content.getLong("milli_time");
				String itemContent = content.getString("content");
				String attachment = content.getString("attachment");

				// Seconds elapsed between this resend's sendTime and the arrival of the reply.
				double doubleSecondTime = secondTime / 1000.0 - sendTime;

				String str = "本地时间   2   --long类型---  本地时间   1==="
						+ doubleSecondTime;

				double doubleUpdateTime = updateTime;

				// The server's milli_time is taken as ten-thousandths of a second and added to
				// update_time.
				double doubleMillTime = milliTime / 10000.0;

				double doubleValue = doubleUpdateTime + doubleMillTime;
				String str4 = "秒值与毫秒值相加所得===" + (doubleValue);

				// Example: update_time 1000 and milli_time 2500 give 1000.25. With 3.5 s elapsed,
				// receiveTime is 996.75, which splits into 996 whole seconds and a millisPart of
				// 7500.
				double receiveTime = (doubleValue - doubleSecondTime);

				long longValue = (long) receiveTime;
				// 接收时间的小数部分
				long millisPart = (long) ((receiveTime - longValue) * 10000);
				long longReceiveTime = longValue;


				if (!"".equals(attachment) && attachment != null) {

					// 按服务器返回的文件名重命名本地文件
					if (contentType == 3) {
						// Type 3 moves the local image into AppConfig.imageDir under the file name
						// taken from the attachment path.
						if (!"".equals(attachment) && attachment != null) {
							File newFile = new File(filePath);
							String image_name = StringUtils
									.getFileName(attachment);
							newFile.renameTo(new File(AppConfig.imageDir
									+ image_name));
						}
					} else if (contentType == 2) {
						if (!"".equals(attachment) && attachment != null) {
							File newFile = new File(filePath.toString());
							String audio_name = StringUtils
									.getFileName(attachment);
							// Type 2 moves the local audio file into adapter.baseDir in the same
							// way.
							newFile.renameTo(new File(adapter.baseDir
									+ audio_name));
						}
					}
				}
				// The update receives the server's content, attachment, type and times, the
				// computed receive time, and the original local timestamp last.
				adapter.chatDb.updateMessage(adapter.ownerId, chatId, dire,
						itemContent, attachment, contentType, sendtime,
						milliTime, longReceiveTime, millisPart, this.milliTime);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
