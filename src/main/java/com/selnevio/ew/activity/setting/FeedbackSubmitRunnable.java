/*
 * Sends the feedback form to the server on a background thread and reports the result through the
 * activity's handler. The request is either a GET URL with URL-encoded query fields or, when
 * AppConfig.useJsonApi is set, a JSON object posted as one data form field. Only one of the two is
 * sent. The visible answers are joined with commas into the remark field. A true state in the
 * reply gives code 1; any other outcome gives code 2 with an error text in obj.
 */
package com.selnevio.ew.activity.setting;

import android.os.Message;
import android.view.View;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交反馈
 */
final class FeedbackSubmitRunnable implements Runnable{
	FeedbackSubmitRunnable(NewFeedbackActivity activity){
		this.activity = activity;
	}

	private final NewFeedbackActivity activity;

	@Override
	public void run() {
		// Query string for the non-JSON path; it ends in an open remark= so the answers can be
		// appended.
		String  url = "https://api.example/apiV2/onUserFeedbackUserfield.php" + "?uid="
				+ activity.userId
				+ "&token="
				+ activity.dataStore.getFieldValue(activity.userId, "token")
				+ "&eid="
				+ AppConstants.eid
				+ "&userfield[name]="
				+ URLEncoder.encode(String.valueOf(activity.nameEdit.getText())) + "&userfield[company]="
				+ URLEncoder.encode(String.valueOf(activity.companyEdit.getText())) + "&userfield[inner_position]="
				+ URLEncoder.encode(String.valueOf(activity.jobEdit.getText())) + "&userfield[phone_1]="
				+ URLEncoder.encode(String.valueOf(activity.phoneEdit.getText())) + "&userfield[remark]=";

		if (activity.answer1Text.getVisibility() == View.VISIBLE) {
			url = url + URLEncoder.encode(String.valueOf(activity.answerResult1View.getText())) + ",";
		}
		if (activity.answer2Text.getVisibility() == View.VISIBLE) {
			url = url + URLEncoder.encode(String.valueOf(activity.answerResult2View.getText())) + ",";
		}
		if (activity.answer3Text.getVisibility() == View.VISIBLE) {
			url = url + URLEncoder.encode(String.valueOf(activity.answerResult3View.getText())) + ",";
		}

		// Removes the comma after the last answer, so answers a and b give remark=a,b. With no
		// visible answers the URL ends in remark= and nothing is cut.
		if (url.endsWith(",")) {
			url = url.substring(0, url.length() - 1);
		}

		// 向服务器发出网络请求
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		if(AppConfig.useJsonApi){
			JSONObject param = new JSONObject();
			try {
				param.put("action", "5OJdJPzoPESUrgZA");
				param.put("eid", AppConfig.eid+"");
				param.put("uid", activity.userId+"");
				param.put("token", activity.dataStore.getFieldValue(activity.userId, "token"));
				param.put("userfield[name]", activity.nameEdit.getText());
				param.put("userfield[company]", activity.companyEdit.getText());
				param.put("userfield[inner_position]", activity.jobEdit.getText());
				param.put("userfield[phone_1]", activity.phoneEdit.getText());
				// Starts empty so each visible answer can be appended by reading the value back
				// with getString and putting it again.
				param.put("userfield[remark]", "");
				
				if (activity.answer1Text.getVisibility() == View.VISIBLE) {
					param.put("userfield[remark]", param.getString("userfield[remark]") + activity.answerResult1View.getText() + ",");
				}
				if (activity.answer2Text.getVisibility() == View.VISIBLE) {
					param.put("userfield[remark]", param.getString("userfield[remark]") + activity.answerResult2View.getText() + ",");
				}
				if (activity.answer3Text.getVisibility() == View.VISIBLE) {
					param.put("userfield[remark]", param.getString("userfield[remark]") + activity.answerResult3View.getText() + ",");
				}
				// Same trimming as on the URL path, so answers x and y become x,y.
				String remark = param.getString("userfield[remark]");
				if (remark.endsWith(",")) {
					param.put("userfield[remark]", remark.substring(0, remark.length() - 1));
				}

				// The whole JSON goes as one form field named data. If building it throws, the
				// list stays empty and is still posted.
				nameValuePairs.add(new BasicNameValuePair("data", param.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		try {
			JSONObject resultJson = null;
			if (AppConfig.useJsonApi) {
				resultJson = ServerClient.postIfConnected( "https://api.example/apiV2/api.php", nameValuePairs,	activity.context);
			} else {
				resultJson = HttpHelper.fetchJson(activity.context, url);
			}

			// Three failures share code 2: a null reply is reported as a network error, a reply
			// without state as a JSON error, and a false state carries the server's error string.
			if (resultJson != null) {
				if (resultJson.has("state")) {
					if (resultJson.getBoolean("state") == true) {
						activity. handler.sendEmptyMessage(1);
					} else {
						Message msg = new Message();
						msg.obj = resultJson.getString("error");
						msg.what = 2;
						activity. handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.obj = "json解析错误";
					msg.what = 2;
					activity.handler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.obj = "网络错误";
				msg.what = 2;
				activity.handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// Reached when the reply's fields cannot be read, for example a false state with no
			// error key.
			Message msg = new Message();
			msg.obj = "json解析错误";
			msg.what = 2;
			activity.handler.sendMessage(msg);
			e.printStackTrace();
		} catch (Exception e) {
			// Any other failure, such as an exception from the network call, is reported as a
			// network error.
			Message msg = new Message();
			msg.obj = "网络错误";
			msg.what = 2;
			activity.handler.sendMessage(msg);
			e.printStackTrace();

		}
	}
}
