/*
 * Downloads the user's chat list and saves each chat to the local database, starting a
 * ChatSyncRunnable for each chat on its own thread. The request is built the same way as in the
 * other sync tasks and is keyed by the stored update_time. After the chats are saved, run() resets
 * chatDb.chatTablesCreated and sends handler message 24. The finally block clears
 * ExitApplication.chatListSyncing on every exit path, including the early return on a null result.
 */
package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.utils.utils.ServerClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatListSyncTask implements Runnable {
    final MainActivity activity;

    ChatListSyncTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        long update_time = MainActivity.chatDb.getLatestLongField(MainActivity.loginId, "update_time");
        List<NameValuePair> hqSave = new ArrayList();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "F4KUcosEJUnpcSGF");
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
            if (result == null) {
                return;
            }
            if (result.has("chat")) {
                JSONArray jsonChatList = result.getJSONArray("chat");
                for (int i = 0; i < jsonChatList.length(); i++) {
                    JSONObject jsonChat = (JSONObject) jsonChatList.get(i);
                    int chat_id = jsonChat.getInt("chatid");
                    int create_uid = jsonChat.getInt("create_uid");
                    String chatname = jsonChat.getString("chatname");
                    String avatar = jsonChat.getString("avatar");
                    int group_id = jsonChat.getInt("gid");
                    int type = jsonChat.getInt("type");
                    // Each chat is saved with the update_time read before the request, not with a
                    // value taken from the response.
                    MainActivity.chatDb.saveChat(MainActivity.loginId, chat_id, type, group_id, create_uid, 0, 0L, update_time, chatname, avatar);
                    // One thread is started per chat and none is waited for, so these runnables
                    // can still be running when message 24 is sent.
                    new Thread(new ChatSyncRunnable(this.activity, chat_id)).start();
                }
                // This reset and message 24 happen only when the response contains a chat array. A
                // response without one skips both.
                MainActivity.chatDb.chatTablesCreated = false;
                this.activity.handler.sendEmptyMessage(24);
                return;
            }
        } catch (JSONException e2) {
            // A JSON error sends message 5 instead, and the finally block still clears the syncing
            // flag.
            this.activity.handler.sendEmptyMessage(5);
            e2.printStackTrace();
        } finally {
            ExitApplication.chatListSyncing = false;
        }
    }
}
