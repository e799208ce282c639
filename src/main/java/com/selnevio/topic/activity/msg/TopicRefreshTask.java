/*
 * Asks the server for topic changes since the update time kept in the local database, then stores
 * them. The user's last update time is read first and sent as "update_time", along with uid, the
 * stored token and AppConfig.eid. onPreExecute shows loadingDialog and onPostExecute dismisses it.
 * When "state" is true, the response goes to saveTopicDetail and message 3 goes to the activity's
 * handler.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Fetches topic updates newer than the locally stored update time.
final class TopicRefreshTask extends AsyncTask {
    final TopicSingleAndSingleGroupActivity activity;
    TopicRefreshTask(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }

    private JSONObject fetchUpdates() { 
        int aw = activity.database.getTopicUpdateTime(activity.uid);
        List dataMap = new ArrayList();
        JSONObject result = null;
        JSONObject data = new JSONObject();
        try {
            data.put("action", "g6TpRQZiCiN4J7LG");
            
            data.put("eid", AppConfig.eid+"");
            data.put("uid", activity.uid + "");
            data.put("token", activity.database.getFieldValue(activity.uid, "token"));
            
            // Sent as a string: a stored 0 becomes "0".
            data.put("update_time", aw + "");
            
            dataMap.add(new BasicNameValuePair("data", data.toString()));
            // Unlike the other tasks, this one sends whether or not AppConfig.useJsonApi is
            // set.
            return ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", dataMap, activity.context);
            
           
        } catch (JSONException e) {
            // A JSONException while building the payload returns result, which is still null.
            e.printStackTrace();
        }
        return result;
     }
    
    @Override
	protected final Object doInBackground(Object... params) {
		return fetchUpdates();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject result=(JSONObject)obj;
		super.onPostExecute(result);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		try {
            // The has check stops a missing "state" from reaching getBoolean, so a response
            // without it is simply ignored.
            if (result != null && result.has("state") && result.getBoolean("state")) {
                activity.saveTopicDetail(activity.uid, result);
                activity.handler.sendEmptyMessage(3);//加载完成后的处理
            }
        } catch (JSONException e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();//更新之前的处理
		 if (activity.loadingDialog != null) {
			 activity.loadingDialog.show();
		 }
	}
    
}
