/*
 * Reports the logged-in user's client id, platform and version to the server on its own thread.
 * Nothing is sent unless the stored login id is positive. With AppConfig.useJsonApi it posts a
 * JSON body with the user id and stored token. Otherwise it fetches a GET URL that carries the
 * same values as query parameters.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.ServerClient;

/**
 * 上报客户端ID到服务器
 */
final class UserReportThread extends Thread {
    final MainActivity activity;
    private ChatDatabase userStore;
    private String clientId;
    private Context context;

    public UserReportThread(final MainActivity activity, final ChatDatabase stroe, final String cid, Context ctx) {
        super();
        this.activity = activity;
        this.userStore = stroe;
        this.clientId = cid;
        this.context = ctx;
    }

    @Override
    public final void run() {
        final int uid = this.userStore.getLoginId();
        if (uid > 0) {
            final String urlStr = "https://www.contacts-app.example/apiV2/onUserReportBI.php?uid=" + uid + "&token=" + this.userStore.getFieldValue(uid,
                    "token") + "&eid=" + AppConstants.eid + "&platform=" + AppConstants.platform + "&version=0412018&cid=" + this.clientId;
            List<NameValuePair> param = new ArrayList<NameValuePair>();
            // The JSON body is built once before the loop, so every attempt sends the same param
            // list. A JSONException leaves that list without its "data" entry.
            if (AppConfig.useJsonApi) {
                param = new ArrayList<NameValuePair>();
                JSONObject data = new JSONObject();
                try {
                    data.put("action", "n6BfNVzIPQMdvx5P");
                    data.put("eid", AppConstants.eid + "");
                    data.put("uid", uid + "");
                    data.put("token", this.userStore.getFieldValue(uid, "token"));

                    data.put("platform", AppConstants.platform);
                    data.put("version", "0412018");
                    data.put("cid", clientId + "");

                    param.add(new BasicNameValuePair("data", data.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 最多尝试三次，成功或无返回时停止
            for (int i = 0; i < 3; i++) {
                try {
                    // Example: the first attempt throws, the second returns state false and the
                    // third returns state true, giving three requests. Only an exception or a
                    // false or missing state leads to another attempt.
                    final JSONObject obj = AppConfig.useJsonApi ? ServerClient.postIfConnected("https://www.contacts-app.example/apiV2/api.php", param, this.context) : HttpHelper.fetchJson(this.context, urlStr);
                    if (obj != null) {
                        if (obj.has("state") && obj.getBoolean("state")) {
                            break;
                        }
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
