package com.selnevio.ew.activity.contacts.list;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactInfo;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SearchGroupNextPageTask implements Runnable {
	final SerchGroupActivity activity;
	
    SearchGroupNextPageTask(SerchGroupActivity activity) {
        this.activity = activity;
    }

    public final void run() {
    	
        Looper.prepare();
        activity.searchUrl = (new StringBuilder("http://www.groupapi.example/apiV2/")).append("getSearchGroup.php").append("?").append("eid=").append(AppConfig.eid).append("&").append("uid=").append(activity.uid).append("&").append("token=").append(activity.userPreferences.getUserValue(activity.uid, "token")).append("&").append("name=").append(activity.searchName).append("&").append("page=").append(activity.page).append("&").append("num_flag=").append(activity.numFlag).toString();
        (new StringBuilder("serchGroupAct -- 开始搜索:")).append(activity.searchUrl).toString();
        JSONObject jObj = null;
        try { 
            if (AppConfig.useJsonApi == true) {
            	List params = new ArrayList();
    			JSONObject paJsonObject = new JSONObject();
    			try {
    				paJsonObject.put("action", "BhDqQRg3aG8G7QSa");
    				paJsonObject.put("eid", AppConfig.eid + "");
    				paJsonObject.put("uid", activity.uid + "");
    				paJsonObject.put("token", activity.userPreferences.getUserValue(activity.uid, "token"));
    				paJsonObject.put("name", activity.searchName);
    				paJsonObject.put("page", activity.page + "");
    				paJsonObject.put("num_flag", activity.numFlag + "");

    				params.add(new BasicNameValuePair("data", paJsonObject.toString()));
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			jObj = ServerClient.postIfConnected("http://www.groupapi.example/apiV2/api.php", params, activity);
            }else{
            	jObj = HttpHelper.fetchJson(activity, activity.searchUrl);
            }

            (new StringBuilder("result-----")).append(jObj).toString();
        	if(jObj!=null){
                if (jObj.has("state"))
                {
                    String errorInfo;
                    if (jObj.getBoolean("state"))
                    {
                        activity.total = jObj.getInt("total");
                        if (activity.total > 0)
                        {
                            JSONArray groupList = jObj.getJSONArray("group_list");
                            (new StringBuilder("serchGroupAct -- 开始搜索:")).append(activity.adapter.getCount()).toString();
                            for (int i = 0; i < groupList.length(); i++)
                            {
                                JSONObject groupJson = groupList.getJSONObject(i);
                                activity.groupItem = new ContactInfo();
                                activity.groupItem.setNickName(groupJson.getString("gid"));
                                activity.groupItem.setUserName(groupJson.getString("name"));
                                activity.groupItem.setTag(groupJson.getString("logo"));
                                activity.groupItem.setNote(groupJson.getString("join_question"));
                                activity.groupItem.setRemark(groupJson.getString("admin_name"));
                                activity.groupItem.setMark(groupJson.getString("short_name"));
                                activity.groupItem.setLevel(groupJson.getInt("join_flag"));
                                activity.groupItem.setCount(groupJson.getInt("request_state"));
                                activity.groups.add(activity.groupItem);
                            }

                            Message msg = new Message();
                            msg.what = 8;
                            activity.handler.sendMessage(msg);
                        }
                        else
                        {
                            activity.handler.sendEmptyMessage(1);
                        }
                    }
                    else
                    {
                        errorInfo = (new StringBuilder("serchGroupAct -- 搜索组织失败，失败原因：")).append(jObj.getString("error")).toString();
                        Toast.makeText(activity, "搜索失败，请重新搜索", 2000).show();
                    }
                }
                else
                {
                    activity.onInvalidResponse();
                }
        		
        	}
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        Looper.loop();
    }
}
