/*
 * Adds a praise to one topic row. onPreExecute shows a progress dialog owned by this task, and
 * doInBackground posts the request only when AppConfig.useJsonApi is set. When the reply's state
 * is true, onPostExecute stores the returned comment data through the adapter's clickListener. It
 * then marks the row praised, records the new praise id, bumps the count and asks the adapter's
 * handler to redraw.
 */
package com.selnevio.topic;

import android.app.Dialog;
import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PraiseTask extends AsyncTask<String, String, JSONObject> {
	final SingleGroupTopicAdapter adapter;
	/**
	 * The constructor always overwrites this with 5, so the praise branch of onPostExecute is the
	 * one taken.
	 */
	int type = 1;
	int position = 0;
	Dialog progressDialog;

	public PraiseTask(SingleGroupTopicAdapter adapter, int i) {
		super();
		this.adapter = adapter;
		this.progressDialog = null;
		this.type = 5;
		this.position = i;
	}

	private JSONObject buildRequest() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject t_data = new JSONObject();
		if (AppConfig.useJsonApi) {
			try {
				t_data.put("action", "CAYb141Bi2VHY0He");
				t_data.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
				t_data.put("uid", new StringBuilder(String.valueOf(adapter.groupId)).toString());
				t_data.put("token",
						adapter.clickListener.getFieldValue(adapter.groupId, "token"));
				t_data.put("tid",
						adapter.list.get(this.position).getTopicId());
				// The same value 5 is sent to the server as type, while to_uid and content are
				// empty strings.
				t_data.put("type", this.type);
				t_data.put("to_uid", "");
				t_data.put("content", "");
				// Seconds since the epoch by integer division, e.g. 12345678 ms becomes 12345.
				t_data.put("client_time", System.currentTimeMillis() / 1000L);

				params.add(new BasicNameValuePair("data", t_data.toString()));

				return ServerClient.postIfConnected(
						"https://www.appserver.example/apiV2/api.php", params,
						adapter.activity);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected final JSONObject doInBackground(String... params) {
		return buildRequest();
	}

	@Override
	protected final void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		// AsyncTask runs onPreExecute before this method, so progressDialog has already been
		// created here.
		progressDialog.dismiss();
		try {
			// getBoolean throws if state is missing or not a boolean; that exception and any later
			// parse failure are logged and skip the remaining updates.
			if ((result != null) && (result.getBoolean("state"))) {
				// An array under topiccomment goes to saveCommentList with the whole reply, and an
				// object goes to saveComment with just that object; if the key is absent,
				// getJSONObject throws before the row is touched.
				if (result.optJSONArray("topiccomment") != null) {
					adapter.clickListener.saveCommentList(result, adapter.groupId);
				} else {
					adapter.clickListener.saveComment(
							result.getJSONObject("topiccomment"),
							adapter.groupId);
				}
				if (this.type == 1) {
					adapter.handler.sendEmptyMessage(1);
				} else {
					if (this.type == 5) {
						// replyId is read from the object form, or from the newest entry when
						// topiccomment is an array.
						JSONObject praiseComment = result.optJSONObject("topiccomment");
						if (praiseComment == null) {
							JSONArray comments = result.getJSONArray("topiccomment");
							// For an array of 3 entries, comments.length() - 1 picks index 2, the
							// last entry.
							praiseComment = comments.getJSONObject(comments.length() - 1);
						}
						// tcid becomes the row's praise id, which PraiseClickListener later hands
						// to CancelPraiseTask as its id.
						int praiseId = praiseComment.getInt("tcid");
						adapter.list.get(this.position)
								.setPraised(true);
						adapter.list.get(this.position)
								.setPraiseId(praiseId);
						// A count of 4 becomes 5 before message 2 triggers the redraw.
						adapter.list.get(this.position)
								.setPraiseCount(
										adapter.list.get(
												this.position)
												.getPraiseCount() + 1);

						adapter.handler.sendEmptyMessage(2);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.createProgressDialog(
				adapter.activity, "请稍后...");
		progressDialog.show();
	}
}
