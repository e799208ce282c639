/*
 * Loads the user's message history in the background and stores it in the activity's message
 * store. onPreExecute shows a cancelable progress dialog. doInBackground requests history from the
 * latest stored update time. onPostExecute dismisses the dialog, saves any returned message array
 * and reports the outcome to the activity's handler as a message code. AppConfig.useJsonApi
 * chooses between a JSON POST body and a GET with query parameters.
 */
package com.selnevio.topic.activity.msg;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HistoryLoadTask2 extends AsyncTask {

    final ActivityMsgListActivity activity;

    HistoryLoadTask2(ActivityMsgListActivity activitymsglistactivity) {
      super();
      activity = activitymsglistactivity;
    }

   private JSONObject fetchHistory() {
	  String url = null;
	  List dataMap = new ArrayList();
	  JSONObject data = new JSONObject();
	  // The latest stored update time becomes start_time. A value of 0 is sent as is, and any
	  // other value is sent one lower, so 1000 is sent as 999.
	  long l = activity.msgStore.getLatestUpdateTime(activity.userId);
	  String s = (new StringBuilder("获取通知历史start_time=========：")).append(l).toString();
	  if (l != 0L)
	  {
		  l--;
	  }
      url = (new StringBuilder("https://www.service.example/apiV2/getUserMessageHistory.php?uid="))
    		  .append(activity.userId)
    		  .append("&token=").append(activity.msgStore.getFieldValue(activity.userId, "token")).append("&eid=")
    		  .append(AppConfig.eid).append("&start_time=")
    		  .append(l).toString();
      // Only the POST path fills dataMap; the query URL is built either way but used only when
      // useJsonApi is false.
      if(AppConfig.useJsonApi)
      {
          try {
         	  data.put("action", "b8gH4pkZAIqyumw9");
        	  data.put("eid", (new StringBuilder()).append(AppConfig.eid).toString());
        	  data.put("uid", (new StringBuilder()).append(activity.userId).toString());
        	  data.put("token", activity.msgStore.getFieldValue(activity.userId, "token"));
        	  data.put("start_time", (new StringBuilder()).append(l).toString());
        	  // The whole JSON object travels as one form field named data.
        	  dataMap.add(new BasicNameValuePair("data", data.toString()));
          } catch (JSONException e) {
      	  	e.printStackTrace();
          }
      }
      String s2 = (new StringBuilder("dataMap--------")).append(dataMap).toString();

   	  JSONObject json = null;
      	
      try {
   		  // On an exception json stays null, and onPostExecute then only dismisses
   		  // the dialog without notifying the handler.
   		  json = AppConfig.useJsonApi ? ServerClient.postIfConnected("https://www.service.example/apiV2/api.php", dataMap, activity.context) : HttpHelper.fetchJson(activity.context, url);
 	  } catch (Exception e) {
		  e.printStackTrace();
	  } 
      return json;      
  }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return fetchHistory();
    }

    @Override
    protected final void onPostExecute(Object obj) {
       JSONObject jsonobject = (JSONObject) obj;
       super.onPostExecute(jsonobject);
       if (activity.progressDialog != null)
       {
          activity.progressDialog.dismiss();
       }
       String s = (new StringBuilder("result--------")).append(jsonobject).toString();
       if(jsonobject != null)
       {
          try {
  	    	  // Codes sent to the handler are 2 after the message array is saved, 4 when state is
  	    	  // true but there is no message key, and 3 when state is false or reading a key
  	    	  // throws.
  	    	  if(jsonobject.getBoolean("state")) {
  		    	  if(jsonobject.has("message")) {
  		    	      JSONArray jsonarray1 = jsonobject.getJSONArray("message");
  		    	      activity.msgStore.saveActivities(activity.userId, jsonarray1);
  		    	      activity.handler.sendEmptyMessage(2);
  		    	  } else {
  		    	      activity.handler.sendEmptyMessage(4);
  		    	  }
  	    	  }else {
  	    		  activity.handler.sendEmptyMessage(3);
  	    	  }
          }
  		    catch (JSONException e) {
  		       e.printStackTrace();
  		       activity.handler.sendEmptyMessage(3);
  		    }
       }
    }

    @Override
    protected final void onPreExecute() {
       super.onPreExecute();
       // The dialog is kept on the activity so onPostExecute can dismiss it. Because it is
       // cancelable, the user can close it while the request goes on.
       activity.progressDialog = ProgressDialog.show(activity.context, "提示", "请稍候。。。");
       activity.progressDialog.setCancelable(true);      
    }
}
