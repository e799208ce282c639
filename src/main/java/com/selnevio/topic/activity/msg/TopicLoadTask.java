/*
 * Fetches one topic with its comments for the activity's topicId and stores them in the local
 * database. onPreExecute shows loadingDialog and onPostExecute dismisses it, whether or not a
 * result came back. If the response's "state" is true, its "topiccomment" and "topic" are saved
 * and message 3 goes to the activity's handler.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Loads a single topic with its comments from the server.
final class TopicLoadTask extends AsyncTask {
    final TopicSingleAndSingleGroupActivity activity;
    TopicLoadTask(TopicSingleAndSingleGroupActivity activity) { this.activity = activity; }

    private JSONObject fetchTopic() {
        List dataMap = new ArrayList();
        JSONObject data = new JSONObject();
        try {
        	// When useJsonApi is off nothing is posted and null is returned, so only the dialog is
        	// dismissed.
        	if (AppConfig.useJsonApi) {
        		data.put("action", "g86SDTCg7feLmRtG");
	            data.put("eid", AppConstants.eid+"");
	            data.put("uid", activity.uid + "");
	            data.put("token", activity.database.getFieldValue(activity.uid, "token"));
	            data.put("tid", activity.topicId);
	            dataMap.add(new BasicNameValuePair("data", data.toString()));
	            String s = "获取单个话题信息的参数--dataMap---" + dataMap;
	            return ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", dataMap, activity.context);
        	}
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
	protected final Object doInBackground(Object... params) {
		return fetchTopic();//后台线程的处理
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject result=(JSONObject)obj;
		super.onPostExecute(result);
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (result != null) {
			try {
				// A missing or false "state" ends the work with nothing saved.
				if (result.has("state") && result.getBoolean("state")) {
	                try {
						if (result.has("topiccomment")) {
							if(!result.isNull("topiccomment")){
								// "topiccomment" may be an array or a single object: an array
								// sends the whole response to saveCommentList, while an object is
								// saved alone with saveComment.
								if(result.optJSONArray("topiccomment") != null){
									activity.database.saveCommentList(result, activity.uid);
								}else {
									activity.database.saveComment(result.getJSONObject("topiccomment"), activity.uid);
								}
							}
						}
		                if (result.has("topic")) {
		                	if(!result.isNull("topic")){
		                		activity.database.saveTopic(activity.uid, result, "");
							}
		                }
						activity.handler.sendEmptyMessage(3);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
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
