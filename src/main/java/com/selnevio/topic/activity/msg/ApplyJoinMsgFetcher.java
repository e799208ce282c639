/*
 * Background job that fetches the logged-in user's messages changed since the stored update time,
 * then stores them and the server's new update time in the local database. AppConfig.useJsonApi
 * selects a JSON POST through ServerClient or a query-string GET through HttpHelper. On every exit
 * path (success, null reply, early return or exception) the finally block sends handler messages 2
 * and then 1, in that order, so the list activity reacts to both.
 */
package com.selnevio.topic.activity.msg;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class ApplyJoinMsgFetcher implements Runnable {

	final ApplyJoinMsgListAct activity;
	ApplyJoinMsgFetcher(ApplyJoinMsgListAct activity) {
		this.activity = activity;
	}

	public final void run() {
	    try{
	        // 获取最后更新时间然后刷新
	        long updateTime = activity.dbHelper.getMsgUpdateTime(activity.loginUid);
	        // 整合刷新时间和用户、账号信息
	        String webAction = "getUserMessage.php";
	        String url = "https://www.contactbook.example/apiV2/" + webAction + "?uid=" + activity.loginUid +

	        "&token="
	                + activity.dbHelper.getFieldValue(activity.loginUid, "token")
	                + "&eid=" + AppConstants.eid;

	        // url is built even when the JSON path runs; only the GET branch reads it.
	        url += "&update_time=" + updateTime;

	        JSONObject result=null;
	        if(AppConfig.useJsonApi){
	        	List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        	JSONObject json=new JSONObject();
	        	try {
	        		json.put("action", "cxPrxCXvZqu4qlWX");
	        		json.put("eid", AppConstants.eid+"");
	        		json.put("uid", activity.loginUid+"");
	        		json.put("token", activity.dbHelper.getFieldValue(activity.loginUid, "token"));
	        		json.put("update_time", updateTime+"");
	        		// This add runs only if every put succeeded; a JSONException leaves pairs
	        		// empty and the POST goes out without data.
	        		pairs.add(new BasicNameValuePair("data", json.toString()));
	        	} catch (JSONException e) {
	        		e.printStackTrace();
	        	}
	        	result=ServerClient.postIfConnected("https://www.contactbook.example/apiV2/api.php",pairs,activity);
	        }else{
	        	result = HttpHelper.fetchJson(activity, url);
	        }
	        if(result==null){
	        	return;
	        }
	        // A missing or non-boolean state throws into the catch below. A false state leaves the
	        // database and the stored time unchanged.
	        if (result.getBoolean("state")) {// 如果请求结果是true
	            if (result.has("message")) {
	                activity.dbHelper.saveActivities(activity.loginUid, result.getJSONArray("message"));
	            }
	            if (result.has("update_time")) {
	                activity.dbHelper.setMsgUpdateTime(activity.loginUid, result.getLong("update_time"));
	            }
	        }
	    }catch(Exception e1){
	        e1.printStackTrace();
	    }finally{
	        // These are sent even after the early return on a null result, because the return
	        // passes through finally.
	        activity.handler.sendEmptyMessage(2);
	        activity.handler.sendEmptyMessage(1);
	    }
	}
}
