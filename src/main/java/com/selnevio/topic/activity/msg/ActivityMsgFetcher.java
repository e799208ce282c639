/*
 * Background job that pulls the current user's messages changed since the last stored update time,
 * saves them and the server's new update time in the local database, and then notifies the
 * activity's handler. AppConfig.useJsonApi chooses the request form: a POST of one JSON "data"
 * field through ServerClient, or a GET with query parameters through HttpHelper. Handler message
 * 0x006 is sent in the finally block, so the screen is told the run ended after success, after a
 * null reply, and after any exception.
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

final class ActivityMsgFetcher implements Runnable {

	final ActivityMsgDetailActivity activity;
	ActivityMsgFetcher(ActivityMsgDetailActivity activity) {
		this.activity = activity;
	}

	public final void run() {
        try{
            // 获取最后更新时间然后刷新
            long updateTime = activity.dbHelper.getMsgUpdateTime(activity.uid);
            // 整合刷新时间和用户、账号信息
            String webAction = "getUserMessage.php";
            String url = "https://www.contactbook.example/apiV2/" + webAction + "?uid=" + activity.uid +
                    "&token="
                    + activity.dbHelper.getFieldValue(activity.uid, "token")
                    + "&eid=" + AppConstants.eid;

            // The stored time goes out with the request; on success the reply's update_time
            // overwrites it below, so the next run starts from that value.
            url += "&update_time=" + updateTime;

            // pairs is read only by the JSON branch; the GET branch uses url instead.
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            JSONObject json=new JSONObject();
			if(AppConfig.useJsonApi){
	            try {	
	            	json.put("action", "cxPrxCXvZqu4qlWX");
					json.put("eid", AppConstants.eid+"");
					json.put("uid", activity.uid+"");
					json.put("token", activity.dbHelper.getFieldValue(activity.uid, "token"));
					json.put("update_time", updateTime+"");
		            pairs.add(new BasicNameValuePair("data",json.toString()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
            JSONObject result;
            if(AppConfig.useJsonApi){
            	result=ServerClient.postIfConnected("https://www.contactbook.example/apiV2/api.php",pairs,activity);
            }else{
	            result = HttpHelper.fetchJson(activity, url);
            }
            // A null reply ends the run without touching the database, and finally still sends
            // 0x006.
            if(result==null){
            	return;
            }
            // getBoolean throws JSONException when state is missing or not a boolean, and the
            // outer catch takes it. A false state leaves the stored time unchanged, so the same
            // window is asked for again next time.
            if (result.getBoolean("state")) {// 如果请求结果是true
                if (result.has("message")) {
						activity.dbHelper.saveActivities(activity.uid, result.getJSONArray("message"));
                }
                if (result.has("update_time")) {
                    activity.dbHelper.setMsgUpdateTime(activity.uid, result.getLong("update_time"));
                }
            } 
		} catch (Exception e1) {
			// 获取最新消息，数据读取解析过程中出现异常
			e1.printStackTrace();
		}finally{
			activity.handler.sendEmptyMessage(0x006);
		}
	}
}
