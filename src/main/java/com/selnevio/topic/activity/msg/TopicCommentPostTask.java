/*
 * Sends a comment or a like for the current topic in the background, then reconciles local state.
 * The request carries uid, the stored token, topicId, selectedIndex as to_uid and the
 * constructor's content. When the response's "state" is true, the returned "topiccomment" is
 * saved, the topic is reloaded and the like state rechecked. For a comment, the entry that
 * TopicSendClickListener appended is replaced by one built from the server's fields; for a like,
 * message 2 goes to the activity's handler.
 */
package com.selnevio.topic.activity.msg;

import android.os.AsyncTask;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.personaledit.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

// Posts a comment (type 1) or a like (type 5) on the topic.
final class TopicCommentPostTask extends AsyncTask {
    final TopicSingleAndSingleGroupActivity activity;
    /**
     * 1 for a comment, 5 for a like; sent as "type" and used in onPostExecute to pick the
     * follow-up.
     */
    int type = 1;
    String content = null;

    public TopicCommentPostTask(TopicSingleAndSingleGroupActivity activity,int type,String content) {
        super();
        this.activity = activity;
        this.type = type;
        this.content = content;
    }

    private JSONObject postComment() {
    	String s1 = "评论的内容-------------"+activity.commentInput.getText().toString();
       List dataMap = new ArrayList();
       JSONObject data = new JSONObject();
       // Without useJsonApi nothing is sent and null is returned, which onPostExecute handles like
       // a missing response.
       if (AppConfig.useJsonApi) {
    	   try {
    		   data.put("action", "CAYb141Bi2VHY0He");
		       data.put("eid", AppConstants.eid+"");
		       data.put("uid", activity.uid + "");
		       data.put("token", activity.database.getFieldValue(activity.uid, "token"));
		       data.put("tid", activity.topicId);
		       data.put("type", type);//是否点赞  
		       data.put("to_uid", activity.selectedIndex);
		       // Taken from the constructor, not from the input field, which the send listener has
		       // already cleared; likes pass "".
		       data.put("content", content);
		       // Seconds since the epoch: 12345000 ms becomes 12345.
		       data.put("client_time", System.currentTimeMillis()/1000 );
		       dataMap.add(new BasicNameValuePair("data", data.toString()));
		      
		       String s = "评论的参数-----" + dataMap;
		       return ServerClient.postIfConnected("https://www.service.example/apiV2/api.php",dataMap,activity.context);
    	   } catch (JSONException e) {
    		   e.printStackTrace();
    	   }
       }
       
       return null;
   }

    @Override
	protected final Object doInBackground(Object... params) {
		return postComment();//后台装载数据
	}

	@Override
	protected final void onPostExecute(Object obj) {
		JSONObject result=(JSONObject)obj;
		super.onPostExecute(result);
	
		// The input is cleared whatever the outcome, for likes as well as comments.
		activity.commentInput.setText("");
		
        String s = "评论的内容------》"+result;
		if (result != null) {
            try {
				// getBoolean throws JSONException when "state" is absent; the catch below swallows
				// it and nothing else changes.
				if (result.getBoolean("state")) {
				    result = result.getJSONObject("topiccomment");
				    activity.database.saveComment(result, activity.uid);
				    activity.loadTopic();
				    activity.checkLiked();
				    if(type==1){
					    s = "大小111---"+activity.comments.size();
					    // replace the locally added placeholder with the server's comment
					    activity.comments.remove(activity.comments.size()-1);
					    s = "大小222---"+activity.comments.size();
					    
						// Server fields map onto DeviceInfo as follows: tcid to width, tid to
						// height, gid to left, from_uid to top, from_name to label, avatar to
						// description, to_uid to rowCount, to_name to hint, type to order, content
						// to iconPath, attachment to tag, create_time to flags. The long-press
						// listener reads width as the comment id and top as the author uid.
						activity.currentComment = new DeviceInfo();
						// Each field is copied only when present and non-null, so an absent field
						// keeps whatever a new DeviceInfo holds.
						if (result.has("tcid")) {
							if(!result.isNull("tcid")){
								activity.currentComment.setWidth(result.getInt("tcid"));
							}
		                }
		                if (result.has("tid")) {
		                	if(!result.isNull("tid")){
		                		activity.currentComment.setHeight(result.getInt("tid"));
							}
		                }
		                if (result.has("gid")) {
		                	if(!result.isNull("gid")){
		                		activity.currentComment.setLeft(result.getInt("gid"));
							}
		                }
		                if (result.has("from_uid")) {
		                	if(!result.isNull("from_uid")){
		                		activity.currentComment.setTop(result.getInt("from_uid"));
							}
		                }
		                if (result.has("from_name")) {
		                	if(!result.isNull("from_name")){
		                		activity.currentComment.setLabel(result.getString("from_name"));
							}
		                }
		                if (result.has("avatar")) {
		                	if(!result.isNull("avatar")){
		                		activity.currentComment.setDescription(result.getString("avatar"));
							}
		                }
		                if (result.has("to_uid")) {
		                	if(!result.isNull("to_uid")){
		                		activity.currentComment.setRowCount(result.getInt("to_uid"));
							}
		                }
		                if (result.has("to_name")) {
		                	if(!result.isNull("to_name")){
		                		activity.currentComment.setHint(result.getString("to_name"));
							}
		                }
		                if (result.has("type")) {
		                	if(!result.isNull("type")){
		                		activity.currentComment.setOrder(result.getInt("type"));
							}
		                }
		                if (result.has("content")) {
		                	if(!result.isNull("content")){
		                		activity.currentComment.setIconPath(result.getString("content"));
							}
		                }
		                if (result.has("attachment")) {
		                	if(!result.isNull("attachment")){
		                		activity.currentComment.setTag(result.getString("attachment"));
							}
		                }
		                if (result.has("create_time")) {
		                	if(!result.isNull("create_time")){
		                		activity.currentComment.setFlags(result.getInt("create_time"));
							}
		                }
		            
						activity.comments.add(activity.currentComment);
						activity.adapter.notifyDataSetChanged();
					    
				    }else if(type==5){
					   
				    	
				    	// For a like no list entry is built; only message 2 is sent to the
				    	// activity's handler.
				    	activity.handler.sendEmptyMessage(2);
				    }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
        }
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	
		
	}
}
