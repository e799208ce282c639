/*
 * Pulls new chat messages for the logged-in user from the contacts service and stores them in the
 * local chat database. run() sends the newest stored update_time together with eid, uid and token
 * as a single JSON form field named "data". When the server answers with a true state, run()
 * records the server's update_time and then passes each returned message to insertMessageIfAbsent.
 * Each message handled sends a readdb broadcast. run() makes the network call synchronously on
 * whichever thread invokes it.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatContentSyncTask implements Runnable {
    final MainActivity activity;

    ChatContentSyncTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // This stored value is sent as the request's update_time, so the request carries the last
        // point this user was synced to.
        long update_time = MainActivity.chatDb.getLatestLongField(MainActivity.loginId, "update_time");
        List<NameValuePair> hqSave = new ArrayList();
        JSONObject jsonParam = new JSONObject();
        // If building the JSON fails, hqSave stays empty and the post below still goes out, with
        // no data field.
        try {
            jsonParam.put("action", "81k0RM55WAzC6rUB");
            jsonParam.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
            jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
            jsonParam.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
            jsonParam.put("update_time", new StringBuilder(String.valueOf(update_time)).toString());
            hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            // A null result ends the run without touching the database or sending any handler
            // message.
            if (result != null) {
                if (result.has("state")) {
                    if (result.getBoolean("state")) {
                        // update_time is overwritten with the server's value, so every message in
                        // this batch is stored with the new cursor rather than the one that was
                        // sent.
                        update_time = result.getLong("update_time");
                        long milli_time = result.getLong("milli_time");
                        // The cursor is saved before any message is inserted, so a JSON exception
                        // part-way through the loop leaves it already advanced.
                        MainActivity.chatDb.updateChatTime(MainActivity.loginId, update_time);
                        if (result.has("chatcontent")) {
                            JSONArray jsonChatContent = result.getJSONArray("chatcontent");
                            for (int i = 0; i < jsonChatContent.length(); i++) {
                                JSONObject jsonChatContentDetail = (JSONObject) jsonChatContent.get(i);
                                int chat_id = jsonChatContentDetail.getInt("chatid");
                                int from_uid = jsonChatContentDetail.getInt("from_uid");
                                int type = jsonChatContentDetail.getInt("type");
                                String content = jsonChatContentDetail.getString("content");
                                String attachment = jsonChatContentDetail.getString("attachment");
                                long senttime = jsonChatContentDetail.getLong("send_time");
                                long millitime = jsonChatContentDetail.getLong("milli_time");
                                String atuid = null;
                                // at_uid is optional. When it is missing, atuid stays null and the
                                // message is stored with the mention flag at 0.
                                if (jsonChatContentDetail.has("at_uid") && jsonChatContentDetail.getString("at_uid") != null) {
                                    atuid = jsonChatContentDetail.getString("at_uid");
                                }
                                // the last flag marks a message that mentions the current user
                                if (atuid != null && !atuid.equals("") && ("," + atuid + ",").contains("," + MainActivity.loginId + ",")) {	// one uid, or several each with a comma
                                    // For example, with atuid "3,7" and loginId 7, the code
                                    // searches ",3,7," for ",7," and finds it. With loginId 37 the
                                    // search for ",37," fails, because the padding commas stop a
                                    // partial id from matching.
                                    MainActivity.chatDb.insertMessageIfAbsent(MainActivity.loginId, chat_id, from_uid, content, attachment, type, senttime, millitime, 0, 0, update_time, milli_time, 0, 1);
                                } else {
                                    MainActivity.chatDb.insertMessageIfAbsent(MainActivity.loginId, chat_id, from_uid, content, attachment, type, senttime, millitime, 0, 0, update_time, milli_time, 0, 0);
                                }
                                // The broadcast goes out once per message rather than once per
                                // batch, so receivers can reload several times during a single
                                // sync.
                                Intent intent = new Intent();
                                intent.setAction("cn.example.action.readdb");
                                this.activity.appContext.sendBroadcast(intent);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            // Handler message 5 is sent only for JSON errors. Rows inserted before the exception
            // stay in the database.
            this.activity.handler.sendEmptyMessage(5);
            e2.printStackTrace();
        }
    }
}
