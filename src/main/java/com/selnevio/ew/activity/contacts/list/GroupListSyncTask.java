/*
 * Syncs the user's group list and group-admin list from the contacts service into the local
 * database, and records membership changes on MainActivity. run() sends the stored updatetime
 * cursor and then walks group_list. Each entry is saved, and the value saveGroupInfo returns
 * decides whether the entry's name is added to kickedGroups, added to joinedGroups, or triggers
 * message 7. On the token-error response it restarts contactSyncRunnable once. Whatever the
 * outcome, the finally block starts chatSyncRunnable, so that sync always follows this one.
 */
package com.selnevio.ew.activity.contacts.list;

import java.util.ArrayList;
import java.util.List;

import com.selnevio.common.AppConstants;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupListSyncTask implements Runnable {
    final MainActivity activity;

    GroupListSyncTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        String updatetime = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "updatetime");
        List<NameValuePair> hqSave = new ArrayList();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "CZvZqStrSskpCiVJ");
            jsonParam.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
            jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
            jsonParam.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
            jsonParam.put("super_flag", 1);
            jsonParam.put("update_time", new StringBuilder(String.valueOf(updatetime)).toString());
            hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both lists are replaced with new empty lists before the request, so names from an
        // earlier run are dropped even when the result turns out to be null.
        this.activity.kickedGroups = new ArrayList();
        this.activity.joinedGroups = new ArrayList();
        try {
            JSONObject result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            String messageData;
            if (result == null) {
                return;
            }
            if (!result.has("error")) {
                // The response's update_time is kept in a local variable and written to the
                // database only after both lists have been processed.
                updatetime = result.getString("update_time");
                if (result.has("group_list")) {
                    // 表格中是否拉取完成集合列表信息     hasgrouplist
                    MainActivity.chatDb.setIntField(MainActivity.loginId, "hasgrouplist", 1);
                    this.activity.groupListChanged = true;
                    JSONArray jsonArray = result.getJSONArray("group_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject messageObject = jsonArray.getJSONObject(i);
                        // For an entry with quit equal to 1, the group's stored name is read
                        // before saveGroupInfo runs and is kept in AppConstants.statusText for the
                        // positive-return branch below.
                        if (messageObject.has("quit") && messageObject.getInt("quit") == 1) {
                            int gid = messageObject.getInt("gid");
                            this.activity.permissionError = MainActivity.chatDb.getGroupName(MainActivity.loginId, gid);
                            messageData = AppConstants.TAG;
                            new StringBuilder("被踢组织:").append(this.activity.permissionError).toString();
                            AppConstants.statusText = this.activity.permissionError;
                        }
                        // The return value picks the case. A positive value is compared with the
                        // open group id, zero adds the group's name to joinedGroups, and a
                        // negative value does nothing.
                        int getRet = MainActivity.chatDb.saveGroupInfo(MainActivity.loginId, messageObject);
                        messageData = AppConstants.TAG;
                        new StringBuilder("被踢组织：").append(getRet).append("当前打开组织：").append(MainActivity.groupAdapter.getSubId()).toString();
                        if (getRet > 0) {
                            // If the returned id equals the group currently open in groupAdapter,
                            // handler message 7 is sent and nothing is added to kickedGroups.
                            if (getRet == MainActivity.groupAdapter.getSubId()) {
                                this.activity.handler.sendEmptyMessage(7);
                            } else if (!(AppConstants.statusText == null || AppConstants.statusText.equals(""))) {
                                if (!AppConstants.statusText.equals("null")) {
                                    messageData = AppConstants.TAG;
                                    new StringBuilder("将").append(AppConstants.statusText).append("加入集合").toString();
                                    this.activity.kickedGroups.add(AppConstants.statusText);
                                }
                            }
                        } else if (getRet == 0) {
                            // The name passes through the static AppConstants.versionText before
                            // it is added, and empty names are skipped.
                            AppConstants.versionText = MainActivity.chatDb.getGroupName(MainActivity.loginId, messageObject.getInt("gid"));
                            if (!StringUtils.isEmpty(AppConstants.versionText)) {
                                this.activity.joinedGroups.add(AppConstants.versionText);
                            }
                        }
                    }
                }
                // 组织管理员列表信息
                if (result.has("groupadmin_list")) {
                    // The admin list is both stored as raw JSON text in info_admin and passed to
                    // updateAdminInfo.
                    JSONArray json = result.getJSONArray("groupadmin_list");
                    MainActivity.chatDb.setStringField(MainActivity.loginId, "info_admin", json.toString());
                    MainActivity.chatDb.updateAdminInfo(MainActivity.loginId, json);
                }
                // 集合修改同步时间
                MainActivity.chatDb.setUpdateTime(MainActivity.loginId, updatetime);
            } else if (result.has("error") && result.getString("error").equals("token错误")) {
                // tokenRetryCount lives on the activity and PublicGroupSyncTask increments it too.
                // If the count was 0, it becomes 1 and contactSyncRunnable starts again. If it was
                // 1, it becomes 2 and message 12 is sent instead.
                this.activity.tokenRetryCount = this.activity.tokenRetryCount + 1;
                if (this.activity.tokenRetryCount < 2) {
                    new Thread(this.activity.contactSyncRunnable).start();
                    // This return skips the groupListChanged check, but the finally block still
                    // starts chatSyncRunnable.
                    return;
                }
                this.activity.handler.sendEmptyMessage(12);
            }
            // This task only ever sets the flag to true, so whether message 6 is sent depends on
            // the activity's flag, not just on this response.
            if (this.activity.groupListChanged) {
                this.activity.handler.sendEmptyMessage(6);
            }
        } catch (Exception e2) {
            // Any exception, including a JSONException from a missing field, is only printed. No
            // handler message reports it.
            e2.printStackTrace();
        } finally {
            // This runs on every exit, including the null-result return and the token-retry
            // return. So chatSyncRunnable starts even while a retried contactSyncRunnable is
            // starting too.
            new Thread(this.activity.chatSyncRunnable).start();
        }
    }
}
