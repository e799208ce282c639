package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.CodecUtils;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class PasswordChangeTask implements Runnable {
    final MainActivity activity;

    PasswordChangeTask(MainActivity main_activity) {
        activity = main_activity;
    }

    @Override
    public final void run() {
        String s = activity.newPasswordEdit.getText().toString().trim();       
        boolean flag = activity.checkPassword(s);
        try {
            if (flag) {
                List list = new ArrayList();
                JSONObject jsonobject = new JSONObject();
                try {
                    jsonobject.put("action", "4LLnZKZy2LOm1XSB");
                    jsonobject.put("uid", (new StringBuilder())
                            .append(MainActivity.loginId).toString());
                    jsonobject.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId,
                            "token"));
                    jsonobject.put("pw", CodecUtils.signWithSecret(s));
                    jsonobject.put("eid",  AppConstants.eid);
                    list.add(new BasicNameValuePair("data", jsonobject
                            .toString()));
                } catch (JSONException jsonexception) {
                    jsonexception.printStackTrace();
                }
                JSONObject jsonobject1 = ServerClient.postIfConnected("https://www.directory.example/apiV2/api.php", list, activity);
                if (jsonobject1.has("token")) {
                    String s1 = jsonobject1.getString("token");
                    MainActivity.chatDb.setToken(MainActivity.loginId, s1);
                    MainActivity.chatDb.setPassword(MainActivity.loginId, CodecUtils.signWithSecret(s));                
                    MainActivity.chatDb.dumpLog();
                    activity.handler.sendEmptyMessage(19);
                } else {
                    activity.passwordErrorMessage = jsonobject1.getString("error");
                    activity.handler.sendEmptyMessage(17);
                }
            }
        } catch (Exception exception) {
            activity.handler.sendEmptyMessage(18);
            exception.printStackTrace();
        }
    }
}
