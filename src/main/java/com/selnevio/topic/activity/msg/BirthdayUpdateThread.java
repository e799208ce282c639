/*
 * Worker thread that saves a new birthday for the user. It writes the value to the local database,
 * records the request in a pending log, and sends it to the server; on a reply with state true it
 * stores the returned user fields and deletes that log entry. AppConfig.useJsonApi selects a JSON
 * POST through ServerClient or a GET to the personal-update URL through HttpHelper. The whole
 * sequence runs in a loop of three passes, and each pass catches its own exceptions, so a failure
 * in one pass does not stop the next.
 */
package com.selnevio.topic.activity.msg;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

final class BirthdayUpdateThread extends Thread{
	private String birthday;
	final BirthdayMsgListActivity activity;
	public BirthdayUpdateThread(BirthdayMsgListActivity activity,String birthday){
		this.activity = activity;
		this.birthday=birthday;
	}
	public void run() {
		for(int i=0;i<3;i++){
			try {
				JSONArray jsa=new JSONArray();
				JSONObject jso=new JSONObject();
				jso.put("birthday", birthday);
				jsa.put(jso);
				JSONObject all_flag=new JSONObject();//所有字段
				// all_flag maps the pass index to the birthday object, for example
				// {"0":{"birthday":...}} on the first pass. It becomes info_list in the JSON
				// request, while the GET URL sends jsa as a plain array.
				all_flag.put(i+"", jso);
				String PersonUrl = "https://www.contactbook.example/apiV2/" + "onPersonalUpdateSingle.php" +
						"?uid=" + activity.userId +
						"&token="+activity.dbHelper.getFieldValue(activity.userId, "token")+
						"&info_list=" + URLEncoder.encode(jsa.toString(), "utf-8") +
						"&all_flag=1" +
						"&eid="+AppConstants.eid;

				activity.dbHelper.updateBirthday(activity.userId, birthday);
				// cntId starts as the current time in seconds. saveLog returns the id it actually
				// used, and deleteLog needs that id to remove this entry.
				long cntId = System.currentTimeMillis() / 1000;
				cntId = activity.dbHelper.saveLog(activity.userId, PersonUrl, AppConstants.messageType, cntId);
				JSONObject result;
				if(AppConfig.useJsonApi){
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();
					JSONObject json=new JSONObject();
					try {
						json.put("action", "x1tggF4nc7hMIbaZ");
						json.put("eid", AppConfig.eid+"");
						json.put("uid", activity.userId+"");
						json.put("token", activity.dbHelper.getFieldValue(activity.userId, "token"));
						json.put("info_list", all_flag);
						json.put("all_flag", "1");
						pairs.add(new BasicNameValuePair("data", json.toString()));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					result=ServerClient.postIfConnected("https://www.contactbook.example/apiV2/api.php",pairs,activity);
				}else{
					result = HttpHelper.fetchJson(activity,
							PersonUrl);
				}

				// The log entry is kept unless the reply carries state true.
				if(result!=null && result.has("state")){
					if (result.getBoolean("state") == true) {// 请求成功
						if(result.has("user")){
							activity.dbHelper.saveUserFields(activity.userId, result.getJSONArray("user"), false, 0);
						}
						activity.dbHelper.deleteLog(activity.userId,AppConstants.messageType, cntId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 

	}
}
