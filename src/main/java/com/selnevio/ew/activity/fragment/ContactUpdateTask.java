/*
 * Fetches the contact update list from the server for the logged-in user, starting from the update
 * time stored in the chat database. The background step builds either a JSON form post or a
 * query-string URL, depending on AppConfig.useJsonApi. The UI-thread step then acts on the reply.
 * A reply with a user section is parsed on a new thread, and the stored update time is saved. An
 * error reply ends a pending refresh, or on one specific error retries once before resetting the
 * login id. The updateTime field carries the value from the background step to the save in
 * onPostExecute.
 */
package com.selnevio.ew.activity.fragment;

import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class ContactUpdateTask extends AsyncTask {

	final PeopleListFragment fragment;
	/**
	 * Set from the database in the background step and written back only after a reply without an
	 * error, so the stored time advances only when an update list actually arrived.
	 */
	String updateTime = null;

	ContactUpdateTask(PeopleListFragment peoplelistfragment) {
		super();
		fragment = peoplelistfragment;
	}

	private JSONObject fetchUpdateList() {
		JSONObject jsonobject = null;
		updateTime = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "updatetime");
		// The flag is cleared before it is used, so only the first fetch after it is set sends the
		// capped time; later fetches send the stored value unchanged.
		if (ChatDatabase.avatarAdded) {
			ChatDatabase.avatarAdded = false;
			(new StringBuilder("\u66F4\u65B0\u65F6\u95F4:")).append(updateTime).toString();
			// Cap the update time at a fixed timestamp
			long time = Long.parseLong(updateTime);
			if (time > 1376841600L)
				updateTime = "1376841600";
		}
		String s = (new StringBuilder("https://www.api.example/apiV2/getUpdateListM.php?uid="))
				.append(MainActivity.loginId).append("&token=")
				.append(MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"))
				.append("&update_time=").append(updateTime).append("&eid=")
				.append(AppConstants.eid).toString();
		(new StringBuilder("\u83B7\u53D6\u8054\u7CFB\u4EBA\u66F4\u65B0\u6D88\u606F ")).append(s)
				.toString();
		List list = null;
		// With the JSON API, every request field travels as one JSON string in a single "data"
		// form field posted to api.php. Otherwise the query-string URL built above is fetched
		// directly.
		if (AppConfig.useJsonApi) {
			list = new ArrayList();
			JSONObject jsonobject1 = new JSONObject();
			try {
				jsonobject1.put("action", "fJxpYDhMnKoqxgH3");
				jsonobject1.put("eid", (new StringBuilder(String
						.valueOf(AppConstants.eid))).toString());
				jsonobject1.put("uid", (new StringBuilder(String
						.valueOf(MainActivity.loginId))).toString());
				jsonobject1.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId,
						"token"));
				jsonobject1.put("update_time", (new StringBuilder(String
						.valueOf(updateTime))).toString());
				jsonobject1.put("super_flag", 1);
				list.add(new BasicNameValuePair("data", jsonobject1.toString()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Any exception in either request is printed and leaves the result null. onPostExecute
		// then does nothing, so no refresh is ended and no time is saved.
		try {
			if (AppConfig.useJsonApi)
				jsonobject = ServerClient.postIfConnected(
						"https://www.api.example/apiV2/api.php", list,
						fragment.getActivity());
			else
				jsonobject = HttpHelper.fetchJson(fragment.getActivity(), s);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return jsonobject;
	}

	protected final Object doInBackground(Object aobj[]) {
		return fetchUpdateList();
	}

	protected final void onPostExecute(Object obj) {
		JSONObject jsonobject = (JSONObject) obj;
		super.onPostExecute(jsonobject);
		(new StringBuilder(
				"\u670D\u52A1\u5668\u8FD4\u56DE\u7684\u66F4\u65B0\u8054\u7CFB\u4EBA\u4FE1\u606F\u7684result=")).append(
				jsonobject).toString();
		if (jsonobject != null)
			if (jsonobject.has("error")) {
				// During a refresh, any error reply only clears the flag and stops the refresh
				// indicator.
				if (MainActivity.isRefreshing) {
					MainActivity.isRefreshing = false;
					PeopleListFragment.endRefresh();
				} else {
					try {
						// On this one error value, the counter kept on the fragment allows a
						// single retry. Starting at 0 it becomes 1 and a new task runs; a second
						// such error makes it 2, and the login id is set to -1. Because the retry
						// sets isRefreshing, an error from the retried task takes the branch above
						// instead.
						if (jsonobject.getString("error").equals("token\u9519\u8BEF")) {
							fragment.pendingPosition = 1 + fragment.pendingPosition;
							if (fragment.pendingPosition < 2) {
								if (!MainActivity.isRefreshing)
									MainActivity.isRefreshing = true;
								(new ContactUpdateTask(fragment)).execute(new String[] {
									""
								});
							} else {
								MainActivity.chatDb.setLoginId(-1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				}
			} else {
				// The user section is parsed on a new thread, off the UI thread that runs
				// onPostExecute. The refresh ends and the time is saved without waiting for that
				// parse.
				if (jsonobject.has("user"))
					(new Thread(new UserUpdateParseTask(fragment, jsonobject))).start();
				PeopleListFragment.endRefresh();
				MainActivity.chatDb.setUpdateTime(MainActivity.loginId, updateTime);
			}
	}

}
