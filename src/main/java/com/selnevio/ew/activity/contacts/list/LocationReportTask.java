package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传地址信息
 */
final class LocationReportTask implements Runnable {
    final MainActivity activity;

    LocationReportTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        try {
            List list = new ArrayList();
            JSONObject jsonobject = new JSONObject();
            if (AppConfig.useJsonApi) {
                try {
                    jsonobject.put("action", "FYoVyFAbDB7TaOdi");
                    jsonobject.put("eid", (new StringBuilder(String.valueOf(AppConstants.eid)))
                            .toString());
                    jsonobject.put("uid", (new StringBuilder()).append(MainActivity.loginId).toString());
                    jsonobject.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                    jsonobject.put("lng", ExitApplication.longitude);
                    jsonobject.put("lat", ExitApplication.latitude);
                    list.add(new BasicNameValuePair("data", jsonobject.toString()));
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
            }
            ServerClient.postIfConnected("https://www.directory.example/apiV2/api.php", list,activity).getBoolean("state");
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        } finally {
        	if(activity.locationClient != null) {
        		activity.locationClient.stop();
        	}
        }
    }
}
