/*
 * Upgrades stored user fields asynchronously: onPreExecute shows a progress dialog on the UI
 * thread, doInBackground posts the known field names with login credentials to the server, and
 * onPostExecute applies each returned user entry to the local database. On a true state it also
 * deletes the LOG_USER_FIELD log keyed by lastUpdateTime and rebuilds the group adapter for its
 * current type and sub id. The dialog is shared through activity.syncDialog and is dismissed in
 * every outcome.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FieldUpgradeTask extends AsyncTask {
	final MainActivity activity;
	/**
	 * Time key passed to deleteLog for the LOG_USER_FIELD entry; it starts at 0.
	 */
	long lastUpdateTime = 0;

	FieldUpgradeTask(MainActivity activity) {
		this.activity = activity;
	}

	private JSONObject requestNewFields() {

		JSONObject jsonField = new JSONObject();
		// Field names are sent only when no reset is flagged; otherwise an empty field object is
		// sent. Keys are indexes, so the names [a, b] become {"0":"a","1":"b"}.
		if (MainActivity.chatDb.userFieldReset == 0 && activity.fieldNames != null) {
			for (int i = 0; i < activity.fieldNames.size(); i++) {
				try {
					jsonField.put(new StringBuilder().append(i).toString(), new StringBuilder().append(activity.fieldNames.get(i)).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		List<NameValuePair> dataMap = new ArrayList<NameValuePair>();
		JSONObject param = new JSONObject();
		try {
			param.put("action", "3nA1I2LdOE0LMNBN");
			param.put("eid", new StringBuilder().append(AppConfig.eid).toString());
			param.put("uid", new StringBuilder().append(MainActivity.loginId).toString());
			param.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
			param.put("field", jsonField);
			param.put("super_flag", 1);
			NameValuePair paramValuePair = new BasicNameValuePair("data", param.toString());
			dataMap.add(paramValuePair);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A null result is tolerated by the null check in onPostExecute.
		return ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", dataMap, activity.getApplicationContext());
	}

	protected Object doInBackground(Object[] arg0) {
		return requestNewFields();
	}

	protected void onPostExecute(Object params) {
		JSONObject jsonField = (JSONObject) params;
		super.onPostExecute(jsonField);
		try {
			if (jsonField != null && jsonField.has("state") && jsonField.getBoolean("state")) {
				if (jsonField.has("user")) {
					JSONArray jsonfieldList = jsonField.getJSONArray("user");
					for (int i = 0; i < jsonfieldList.length(); i++) {
						JSONObject tmpjson = (JSONObject) jsonfieldList.get(i);
						int ufid = tmpjson.getInt("ufid");
						// Uses the same condition as the request side, so fields are only mapped
						// when names were sent.
						if (MainActivity.chatDb.userFieldReset == 0 && activity.fieldNames != null) {
							MainActivity.chatDb.updateUserFields(MainActivity.loginId, ufid, activity.fieldNames, tmpjson);
						}
					}
				}
				MainActivity.chatDb.deleteLog(MainActivity.loginId, AppConfig.LOG_USER_FIELD, lastUpdateTime);
				activity.setGroupAdapter(MainActivity.groupAdapter.getTypeId(), MainActivity.groupAdapter.getSubId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so a JSON failure still closes the dialog.
			if (activity.syncDialog != null && activity.syncDialog.isShowing()) {
				activity.syncDialog.dismiss();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.syncDialog == null || !activity.syncDialog.isShowing()) {
			activity.syncDialog = ProgressDialog.show(activity, "请稍等", "正在升级数据库...");
			activity.syncDialog.setCancelable(true);
		}
	}
}
