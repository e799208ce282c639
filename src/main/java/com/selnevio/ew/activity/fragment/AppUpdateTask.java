/*
 * Asks the server whether a newer app version exists and reports the result to the settings
 * screen. It is meant to run on a background thread. When AppConfig.useJsonApi is set it posts a
 * JSON "data" form field; otherwise it fetches a query-string URL. Before sending message 1, it
 * stores the version, url and feature text from the reply in fields of the fragment. The
 * fragment's handler then receives message 1 for state true, 2 for state false, or 3 if any
 * exception was thrown.
 */
package com.selnevio.ew.activity.fragment;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查最新版本
 */

final class AppUpdateTask implements Runnable {

	final SettingsFragment localSettingsFragment;

	AppUpdateTask(SettingsFragment settingsFragment) {
		this.localSettingsFragment = settingsFragment;
	}

	public final void run() {

		// The same login id and its stored token go into both the URL and the JSON body.
		int userId = localSettingsFragment.database.getLoginId();

		// The URL is always built, but it is only used on the non-JSON path.
		final String url = "https://www.app-server.example/apiV2/onAppUpdateM.php?"
				+ "uid=" + userId + "&token="
				+ localSettingsFragment.database.getFieldValue(userId, "token")
				+ "&version=0412018" + "&eid=" + AppConstants.eid;


		// param stays empty unless the JSON API is enabled.
		List param = new ArrayList();
		if(AppConfig.useJsonApi)
		{
		JSONObject data = new JSONObject();
		try {
			data.put("action", "H7xNV73Wl9HtUlzq");
			data.put("eid", AppConstants.eid + "");
			data.put("uid", userId + "");
			data.put("token", localSettingsFragment.database.getFieldValue(userId,"token"));
			data.put("version", "0412018");
			param.add(new BasicNameValuePair("data",data.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}		
			
		}
		try {
			JSONObject json = null;
			if(AppConfig.useJsonApi)
			{
				json = ServerClient.postIfConnected("https://www.app-server.example/apiV2/api.php", param, localSettingsFragment.getActivity());
			}
			else
			{
				json = HttpHelper.fetchJson(localSettingsFragment.getActivity(), url);
				
			}
			
			// A null reply sends no message, so the fragment gets no callback at all.
			if (json != null) {
				
				if (json.getBoolean("state")) {
					// The fields must be filled before message 1 is sent, because the handler
					// reads them when it handles that message.
					localSettingsFragment.latestVersion = json.getString("version");
					localSettingsFragment.updateMessage = json.getString("url");
					localSettingsFragment.updateContent = json.getString("feature");
					localSettingsFragment.handler.sendEmptyMessage(1);
				} else {
					localSettingsFragment.handler.sendEmptyMessage(2);
				}

			}
		} catch (Exception e) {
			// A reply missing "state", "version", "url" or "feature" makes getBoolean or getString
			// throw, so it also ends here as message 3.
			localSettingsFragment.handler.sendEmptyMessage(3);
			e.printStackTrace();
		}
	}
}
