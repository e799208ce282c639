/*
 * Worker task that fetches a further page of group search results for the page number already held
 * in pageIndex. It builds the same request as SearchGroupFirstPageTask, but collects the parsed
 * groups in a local list and appends them to activity.groupList on the UI thread. It then sends
 * message 8 so SearchGroupHandler refreshes the list and footer. It expects groupList and adapter
 * to exist from an earlier first page.
 */
package com.selnevio.ew.activity.contacts.list;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.ContactInfo;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.io.IOException;
import java.net.URLEncoder;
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
    	
        // Gives this worker thread a Looper. Looper.prepare throws if the thread already has one,
        // so each run needs a thread that has not prepared one.
        Looper.prepare();
        // Uses the same request parameters as the first page. The page number comes from
        // pageIndex, which SearchNextPageClickListener increments before starting this task.
        activity.searchUrl = (new StringBuilder("https://www.groupapi.example/apiV2/")).append("getSearchGroup.php").append("?").append("eid=").append(AppConfig.eid).append("&").append("uid=").append(activity.contactCount).append("&").append("token=").append(activity.contactDb.getFieldValue(activity.contactCount, "token")).append("&").append("name=").append(URLEncoder.encode(String.valueOf(activity.queryText))).append("&").append("page=").append(activity.pageIndex).append("&").append("num_flag=").append(activity.numFlag).toString();
        (new StringBuilder("serchGroupAct -- 开始搜索:")).append(activity.searchUrl).toString();
        JSONObject jObj = null;
        try { 
            // The branch order is the reverse of the first-page task, but the choice is the same:
            // the JSON post when useJsonApi is set, the GET URL otherwise.
            if (AppConfig.useJsonApi == true) {
            	List params = new ArrayList();
    			JSONObject paJsonObject = new JSONObject();
    			try {
    				paJsonObject.put("action", "BhDqQRg3aG8G7QSa");
    				paJsonObject.put("eid", AppConfig.eid + "");
    				paJsonObject.put("uid", activity.contactCount + "");
    				paJsonObject.put("token", activity.contactDb.getFieldValue(activity.contactCount, "token"));
    				paJsonObject.put("name", activity.queryText);
    				paJsonObject.put("page", activity.pageIndex + "");
    				paJsonObject.put("num_flag", activity.numFlag + "");

    				params.add(new BasicNameValuePair("data", paJsonObject.toString()));
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    			jObj = ServerClient.postIfConnected("https://www.groupapi.example/apiV2/api.php", params, activity);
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
                        // total is refreshed from every successful reply, so the footer test for
                        // message 8 uses the server's latest count.
                        activity.total = jObj.getInt("total");
                        if (activity.total > 0)
                        {
                            JSONArray groupList = jObj.getJSONArray("group_list");
                            // Groups go into a local list first, so the shared groupList and its
                            // adapter are changed only on the UI thread.
                            final List<ContactInfo> pageGroups = new ArrayList<ContactInfo>();
                            (new StringBuilder("serchGroupAct -- 开始搜索:")).append(activity.adapter.getCount()).toString();
                            for (int i = 0; i < groupList.length(); i++)
                            {
                                JSONObject groupJson = groupList.getJSONObject(i);
                                activity.currentGroup = new ContactInfo();
                                activity.currentGroup.setNickName(groupJson.getString("gid"));
                                activity.currentGroup.setUserName(groupJson.getString("name"));
                                activity.currentGroup.setTag(groupJson.getString("logo"));
                                activity.currentGroup.setNote(groupJson.getString("join_question"));
                                activity.currentGroup.setRemark(groupJson.getString("admin_name"));
                                activity.currentGroup.setMark(groupJson.getString("short_name"));
                                activity.currentGroup.setLevel(groupJson.getInt("join_flag"));
                                activity.currentGroup.setCount(groupJson.getInt("request_state"));
                                // Each group is mapped to ContactInfo exactly as in the first-page
                                // task; any missing key aborts the whole page.
                                pageGroups.add(activity.currentGroup);
                            }

                            // The message is final so the UI-thread runnable can send it after
                            // appending and notifying the adapter.
                            final Message msg = new Message();
                            msg.what = 8;
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    activity.groupList.addAll(pageGroups);
                                    activity.adapter.notifyDataSetChanged();
                                    activity.handler.sendMessage(msg);
                                }
                            });
                        }
                        else
                        {
                            // A reply with total 0 on a later page sends message 1, which hides
                            // the list and shows the empty image.
                            activity.handler.sendEmptyMessage(1);
                        }
                    }
                    else
                    {
                        // As on the first page, the server's error text only goes into a string,
                        // and a generic retry toast is shown.
                        errorInfo = (new StringBuilder("serchGroupAct -- 搜索组织失败，失败原因：")).append(jObj.getString("error")).toString();
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(activity, "搜索失败，请重新搜索", 2000).show();
                            }
                        });
                    }
                }
                else
                {
                    activity.onInvalidResponse();
                }
        		
        	}
        } catch (JSONException e) {
            // Unlike in the first-page task, exceptions here are only printed; onInvalidResponse
            // is not called.
            e.printStackTrace();
        } catch (Exception e) {
            // fetchJson throws its network errors unchecked
            e.printStackTrace();
        }
        
        // quit comes before loop, so loop returns straight away and the thread can end instead of
        // waiting for messages.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
