/*
 * Pulls changes to one chat's member list from the server and writes them into the local chat
 * database. The request sends the last stored update time for this chat and user. On a true
 * "state", the server's new time is saved first, then each returned member is either removed (quit
 * is 1) or saved with its name and avatar. Failures are posted to MainActivity's handler as
 * message 77 carrying a text reason, and a null reply is ignored.
 */
package com.selnevio.ew.activity.contacts.list;

import android.content.ContentValues;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.ServerClient;

final class ChatSyncRunnable implements Runnable {
    final MainActivity activity;
    private int chatId;

    public ChatSyncRunnable(final MainActivity activity, final int chatid) {
        this.activity = activity;
        this.chatId = chatid;
    }

    @Override
    public final void run() {
        final long updattime = MainActivity.chatDb.getChatUserUpdateTime(this.chatId, MainActivity.loginId);
        final List<NameValuePair> param = new ArrayList<NameValuePair>();
        final JSONObject data = new JSONObject();
        try {
            data.put("action", "7l7aL4N9Fgmne726");
            data.put("eid", AppConfig.eid + "");
            data.put("uid", MainActivity.loginId + "");
            data.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
            data.put("chatid", this.chatId + "");
            data.put("update_time", updattime + "");

            param.add(new BasicNameValuePair("data", data.toString()));
        } catch (final JSONException ex) {
            ex.printStackTrace();
        }
        try {
            final JSONObject obj = ServerClient.postIfConnected("https://www.contacts-app.example/apiV2/api.php", param, this.activity.appContext);
            if (obj != null) {
                if (obj.has("state")) {
                    if (obj.getBoolean("state")) {
                        // The new time is saved before the member loop. So a JSON error partway
                        // through leaves the new time stored with only the earlier members
                        // applied.
                        final long newup = obj.getLong("update_time");
                        MainActivity.chatDb.updateChatUserTime(this.chatId, MainActivity.loginId, newup);
                        // ChatType stays 0 when the reply has no "chat" object, which skips the
                        // chat-row update below for every member.
                        int ChatType = 0;
                        if (obj.has("chat")) {
                            final JSONObject chat = obj.getJSONObject("chat");
                            ChatType = chat.getInt("type");
                        }
                        if (obj.has("chatuser")) {
                            final JSONArray ja = obj.getJSONArray("chatuser");

                            for (int i = 0; i < ja.length(); ++i) {
                                final JSONObject item = ja.getJSONObject(i);
                                final int uid = item.getInt("uid");
                                if (item.has("quit") && item.getInt("quit") == 1) {
                                    MainActivity.chatDb.removeChatUser(MainActivity.loginId, this.chatId, uid);
                                } else {
                                    final String s = item.getString("avatar");
                                    final String name = item.getString("name");
                                    // Example: chat type 1, loginId 3, members 5 and 3. Member 5's
                                    // avatar and name are copied onto the chat row, member 3's are
                                    // not, and both are then saved as chat users. If several other
                                    // members are listed, the last one processed wins.
                                    if (uid != MainActivity.loginId && ChatType == 1) {
                                        final ContentValues cv = new ContentValues();
                                        cv.put("update_time", newup);
                                        cv.put("chat_avatar", s);
                                        cv.put("chatname", name);
                                        MainActivity.chatDb.updateChat(MainActivity.loginId, this.chatId, cv);
                                    }
                                    final ContentValues chatuser = new ContentValues();
                                    chatuser.put("name", name);
                                    chatuser.put("avatar", s);
                                    chatuser.put("update_time", newup);
                                    MainActivity.chatDb.saveChatUser(MainActivity.loginId, this.chatId, uid, chatuser);
                                }
                            }
                        }
                    } else {
                        // Message 77 with a string in obj is the single failure channel. The three
                        // failure cases (state false, no state, parse error) differ only in that
                        // text.
                        final Message newmessage = new Message();
                        newmessage.obj = "获取新会话信息失败";
                        newmessage.what = 77;
                        this.activity.handler.sendMessage(newmessage);
                    }
                } else {
                    final Message newmessage = new Message();
                    newmessage.obj = "服务器返回结果错误";
                    newmessage.what = 77;
                    this.activity.handler.sendMessage(newmessage);
                }
            }
        } catch (final JSONException e) {
            final Message newmessage = new Message();
            newmessage.obj = "解析错误";
            newmessage.what = 77;
            this.activity.handler.sendMessage(newmessage);
            e.printStackTrace();
        }
    }
}
