/*
 * Undoes a praise on one topic row. onPreExecute shows a progress dialog stored in the adapter's
 * shared dialog field. doInBackground then posts the cancel request off the UI thread.
 * onPostExecute dismisses that dialog, deletes the stored comment through the adapter's
 * clickListener, and rolls back the row's praised flag and count. The request is built only when
 * AppConfig.useJsonApi is set; otherwise the result is null.
 */
package com.selnevio.topic;

import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class CancelPraiseTask extends AsyncTask<String, String, JSONObject> {
	final SingleGroupTopicAdapter adapter;
	int id;
	int replyId;
	int type;
	int position;

	/**
	 * PraiseClickListener passes the row's praise id as i, its topic id as j and the row index as
	 * k; type is always set to 5 here, so onPostExecute takes the praise-count branch.
	 */
	public CancelPraiseTask(SingleGroupTopicAdapter adapter, int i, int j,
			int k) {
		super();
		this.adapter = adapter;
		this.id = i;
		this.replyId = j;
		this.type = 5;
		this.position = k;
	}

	/**
	 * The payload travels as one form field named data holding the JSON text; a JSONException is
	 * logged and the method falls through to return null.
	 */
	private JSONObject buildRequest() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JSONObject t_data = new JSONObject();
		if (AppConfig.useJsonApi) {
			try {
				t_data.put("action", "TMoglqUg9xvMvZgv");
				t_data.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
				t_data.put("uid",
						new StringBuilder(String.valueOf(this.adapter.groupId)).toString());
				t_data.put("token", this.adapter.clickListener.getFieldValue(
						this.adapter.groupId, "token"));
				t_data.put("id", this.id);
				t_data.put("is_comment", 1);
				params.add(new BasicNameValuePair("data", t_data.toString()));

				return ServerClient.postIfConnected("https://www.appserver.example/apiV2/api.php", params, this.adapter.activity);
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
		adapter.dialog.dismiss();
		// Everything from here on runs for any result, null included, because nothing above
		// inspects the reply.
		adapter.clickListener.deleteComment(adapter.groupId, this.id, this.replyId);
		if (this.type == 1) {
			adapter.handler.sendEmptyMessage(1);
		} else {
			if (this.type == 5) {
				adapter.list.get(this.position).setPraised(
						false);
				// The count is decremented in place, e.g. 3 becomes 2, and message 2 then makes
				// RefreshHandler dismiss the dialog if it is still showing and redraw the list.
				adapter.list.get(this.position).setPraiseCount(
						adapter.list.get(this.position)
								.getPraiseCount() - 1);
				adapter.handler.sendEmptyMessage(2);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		adapter.dialog = DialogUtils.createProgressDialog(adapter.activity,
				"请稍后...");
		adapter.dialog.show();
	}
}
