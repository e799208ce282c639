/*
 * Deletes a comment or a like on the server in the background, then updates local state.
 * deleteRemote always flags the request as a comment and sends the given id; the type only picks
 * the follow-up. Afterwards the comment is removed from the local database whatever the server
 * returned. Then type 1 sends message 1 to the activity's handler, while type 5 clears isLiked,
 * turns the like button back to its gray icon and text, and sends message 2.
 */
package com.selnevio.topic.activity.msg;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Deletes a comment or a like (type 5) of the topic.
final class TopicDeleteTask extends AsyncTask{
	final TopicSingleAndSingleGroupActivity activity;
    int type;
    int commentId;
    
    
    Dialog progressDialog = null;
    
    public TopicDeleteTask(TopicSingleAndSingleGroupActivity activity,int commentId,int type){
    	super();
    	this.activity = activity;
    	this.commentId = commentId;
    	this.type = type;
    }
    
    private JSONObject deleteRemote() {
        List dataMap = new ArrayList();
        JSONObject data = new JSONObject();
        // Without useJsonApi, or when the payload cannot be built, null is returned and only
        // onPostExecute's local steps run.
        if (AppConfig.useJsonApi) {
	        try {
	            data.put("action","TMoglqUg9xvMvZgv");
	            data.put("eid", AppConstants.eid+"");
	            data.put("uid", activity.uid + "");
	            data.put("token", activity.database.getFieldValue(activity.uid, "token"));
	            data.put("id", commentId);
	            data.put("is_comment", 1);				

	            dataMap.add(new BasicNameValuePair("data", data.toString()));
	            String s = "删除评论接口参数------------------》"+dataMap;
	            return ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", dataMap, activity.context);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
        }
    	return null;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		return deleteRemote();//后台线程的处理
	}
	
	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject result=(JSONObject)obj;
		super.onPostExecute(result);
		String s = "relust--删除话题------》》》" + result;
		// Runs even when result is null, so the local record is removed even when no response came
		// back.
		activity.database.deleteComment(activity.uid, commentId, activity.topicId);
		if(type == 1){
			activity.handler.sendEmptyMessage(1);
		}else if(type == 5){
			activity.isLiked = false;
			// Uses setBackground on API 17 and up, and setBackgroundDrawable below that.
			if (Build.VERSION.SDK_INT >= 17) {
				activity.bottomRightIcon.setBackground(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
			} else {
				activity.bottomRightIcon.setBackgroundDrawable(activity.context.getResources().getDrawable(R.drawable.icon_topic_zan_gray));
			}
			activity.bottomRightText.setText("点赞");
			activity.handler.sendEmptyMessage(2);
		}
	}
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();//更新之前的处理
	}
}
