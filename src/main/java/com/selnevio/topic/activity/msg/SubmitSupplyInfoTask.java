package com.selnevio.topic.activity.msg;

import android.database.Cursor;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

final class SubmitSupplyInfoTask implements Runnable {
    final Msg_supply_info activity;

    SubmitSupplyInfoTask(Msg_supply_info msgSupplyInfo) {
        activity = msgSupplyInfo;
    }

    @Override
    public final void run() {
        // Looper.prepare gives this worker thread a message loop so Toast can be used here; the
        // Looper.loop call at the end then keeps the thread running.
        Looper.prepare();
        activity.signText = activity.supplyEdit.getText().toString();
        activity.remarkText = activity.demandEdit.getText().toString();
        StringBuilder gidLogBuilder = new StringBuilder("modifyGid = ");
        gidLogBuilder.append(activity.selectedGroupId);
        String gidLog = gidLogBuilder.toString();
        JSONObject gids = new JSONObject();
        // Group id 0 means every group: key "0" holds the last opened group, and keys "1", "2" and
        // so on hold the other groups in cursor order. Example: last opened 7 and groups 5, 7, 9
        // give {"0":"7","1":"5","2":"9"}.
        if (activity.selectedGroupId == 0) {
            try {
                gids.put((new StringBuilder(String.valueOf(0))).toString(), (new StringBuilder(String.valueOf(activity.database.getLastOpenGid(activity.userId)))).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Cursor cursor = activity.database.queryGroupNames(activity.userId);
            int index = 1;
            while (cursor.moveToNext()) {
                int groupGid = cursor.getInt(cursor.getColumnIndex("gid"));
                // The last opened group is skipped here because it already sits under key "0".
                if (groupGid != activity.database.getLastOpenGid(activity.userId))
                    try {
                        gids.put((new StringBuilder(String.valueOf(index))).toString(), (new StringBuilder(String.valueOf(groupGid))).toString());
                        // index advances only after a successful put, which keeps the keys
                        // contiguous.
                        index++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
            }

            cursor.close();
        } else {
            try {
                // A single chosen group goes alone under key "0".
                gids.put("0", (new StringBuilder(String.valueOf(activity.selectedGroupId))).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List dataPairs = new ArrayList();
        // When useJsonApi is off, dataPairs stays empty and the post carries no fields.
        if (AppConfig.useJsonApi) {
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("action", "Vh8CJQ4qkuDGD8Xn");
                requestJson.put("eid", AppConfig.eid);
                requestJson.put("uid", (new StringBuilder(String.valueOf(activity.userId))).toString());
                requestJson.put("token", activity.database.getFieldValue(activity.userId, "token"));
                JSONObject updateInfo = new JSONObject();
                updateInfo.put("sign", activity.signText);
                updateInfo.put("remark", activity.remarkText);
                requestJson.put("gid", gids);
                requestJson.put("update_info", updateInfo);
                BasicNameValuePair dataPair = new BasicNameValuePair("data", requestJson.toString());
                dataPairs.add(dataPair);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONObject response = ServerClient.postIfConnected("https://www.contact-book.example/apiV2/api.php", dataPairs, activity);
            if (response != null) {
                // Only a state of true counts as success. A missing or false state, and any
                // exception thrown inside this try, such as a JSON error, is reported as not being
                // in the group.
                if (response != null && response.has("state") && response.getBoolean("state")) {
                    if (response.has("user")) {
                        long now = System.currentTimeMillis() / 1000L;
                        // User fields returned by the server are saved together with the current
                        // time in seconds.
                        activity.database.saveUserFields(activity.userId, response.getJSONArray("user"), false, now);
                    }
                    Msg_supply_info.dismissProgressDialog(activity);
                    Toast toast = Toast.makeText(activity, "发布成功！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                    activity.goBack();
                } else {
                    Msg_supply_info.dismissProgressDialog(activity);
                    Toast toast = Toast.makeText(activity, "发布失败!您不在该组织中!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                }
            } else {
                // A null response is reported as a network connection problem.
                Msg_supply_info.dismissProgressDialog(activity);
                Toast toast = Toast.makeText(activity, "发布失败！请检查网络连接", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        } catch (Exception exception) {
            Msg_supply_info.dismissProgressDialog(activity);
            Toast toast = Toast.makeText(activity, "发布失败!您不在该组织中!", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
            exception.printStackTrace();
        }
        Looper.loop();
    }
}
