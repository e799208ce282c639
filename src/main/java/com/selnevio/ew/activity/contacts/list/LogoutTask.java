/*
 * Tells the server that the account in AcountAdminActivity is logging out, running off the UI
 * thread. It builds a query-string GET URL and, when AppConfig.useJsonApi is set, also a single
 * "data" form field holding a JSON object with action, eid, uid, token and platform. It then posts
 * or fetches according to that flag, retries while the reply reports state false or the call
 * throws, and discards the last reply.
 */
package com.selnevio.ew.activity.contacts.list;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * 注销任务.
 */
final class LogoutTask implements Runnable {
    final AcountAdminActivity activity;

    /**
     * 构造方法.
     *
     * @param acountAdminActivity 账号管理界面
     */
    LogoutTask(AcountAdminActivity acountAdminActivity) {
        this.activity = acountAdminActivity;
    }

    /**
     * 任务执行，失败时最多重试3次.
     *
     */
    @Override
    public final void run() {
        // The uid is activity.savedValue, and the token is looked up in dataStore under that same
        // value.
        String URL = "https://www.app.example/apiV2/onUserLogout.php?uid="
                + activity.savedValue + "&token="
                + activity.dataStore.getFieldValue(
                activity.savedValue, "token")
                + "&platform=" + AppConstants.platform + "&eid="
                + AppConstants.eid;

        List nameValuePairs = new ArrayList();

        // 请求服务端
        if (AppConfig.useJsonApi) {
            JSONObject logoutSendData = new JSONObject();
            {
                try {
                    logoutSendData.put("action", "tH16aMOM0pnMzi0s");
                    logoutSendData.put("eid",
                            AppConstants.eid + "");
                    logoutSendData
                            .put("uid",
                                    activity.savedValue
                                            + "");
                    logoutSendData
                            .put("token",
                                    activity.dataStore.getFieldValue(
                                            activity.savedValue,
                                            "token"));
                    logoutSendData.put("platform",
                            AppConstants.platform);

                    nameValuePairs.add(new BasicNameValuePair("data",
                            logoutSendData.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        JSONObject JSON = null;

        final int MAX_TRY = 3;

        // i runs from 0 to MAX_TRY inclusive, so up to four requests are made: the first one plus
        // three retries.
        for (int i = 0; i <= MAX_TRY; i++) {
            try {
                if (AppConfig.useJsonApi) {
                    JSON = ServerClient.postIfConnected(
                            "https://www.app.example/apiV2/api.php", nameValuePairs,
                            activity);
                } else {
                    JSON = HttpHelper.fetchJson(activity, URL);
                }
                // A null reply ends the loop just as success does, so only a non-null reply with
                // state false causes another attempt. An exception, including a JSONException from
                // a missing state key, falls to the catch and also leads to a retry.
                if (JSON != null && !JSON.getBoolean("state")) {
                    continue;
                }
                break;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
