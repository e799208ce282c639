/*
 * Syncs public groups from the contacts service into the local database using the pg_updatetime
 * cursor, and reports the collected membership changes. The pg_list loop works like
 * GroupListSyncTask's group loop but calls savePageGroup. It appends to the activity's
 * kickedGroups and joinedGroups without creating them, so both lists must already exist. Whatever
 * the outcome, the finally block dismisses a showing loadingDialog and sends message 50. It also
 * sends message 8 or 9 when the matching list is non-empty.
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

final class PublicGroupSyncTask implements Runnable {
    final MainActivity activity;

    PublicGroupSyncTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        // The public-group cursor is stored apart from the updatetime used by the group-list sync.
        String updatetime = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "pg_updatetime");
        List<NameValuePair> hqSave = new ArrayList();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "GQ2ERtHYTFFpzCx6");
            jsonParam.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
            jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.loginId)).toString());
            jsonParam.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
            jsonParam.put("update_time", new StringBuilder(String.valueOf(updatetime)).toString());
            hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject result = ServerClient.postIfConnected("https://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            if (result == null) {
                return;
            }
            String messageData;
            if (result.has("error")) {
                messageData = result.getString("error");
                // Only the token error is handled. Any other error text falls through to the
                // groupListChanged check with nothing saved.
                if (messageData.equals("token错误")) {
                    // The count is shared with the group-list sync. From 0 it becomes 1 and
                    // chatSyncRunnable is started again. From 1 it becomes 2 and message 12 is
                    // sent.
                    this.activity.tokenRetryCount = this.activity.tokenRetryCount + 1;
                    if (this.activity.tokenRetryCount < 2) {
                        new Thread(this.activity.chatSyncRunnable).start();
                        // This return still runs the finally block, so the dialog and the change
                        // messages can be handled while the retried thread is running.
                        return;
                    }
                    this.activity.handler.sendEmptyMessage(12);
                }
            } else {
                updatetime = result.getString("update_time");
                if (result.has("pg_list")) {
                    MainActivity.chatDb.setIntField(MainActivity.loginId, "haspgrouplist", 1);
                    this.activity.groupListChanged = true;
                    JSONArray jsonArray = result.getJSONArray("pg_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject messageObject = jsonArray.getJSONObject(i);
                        // The name is stored in statusText before savePageGroup runs, so the
                        // positive-return branches below can use it.
                        if (messageObject.has("quit") && messageObject.getInt("quit") == 1) {
                            int pgid = messageObject.getInt("pgid");
                            this.activity.permissionError = MainActivity.chatDb.getGroupName(MainActivity.loginId, pgid);
                            messageData = AppConstants.TAG;
                            new StringBuilder("被踢公共群组:").append(this.activity.permissionError).toString();
                            AppConstants.statusText = this.activity.permissionError;
                        }
                        // getRet decides the case. 0 adds the group's name to joinedGroups and a
                        // negative value does nothing. A value equal to the open group's id sends
                        // message 7. Any other positive value adds statusText to kickedGroups.
                        int getRet = MainActivity.chatDb.savePageGroup(MainActivity.loginId, messageObject);
                        if (getRet <= 0) {
                            if (getRet == 0) {
                                AppConstants.versionText = MainActivity.chatDb.getGroupName(MainActivity.loginId, messageObject.getInt("pgid"));
                                if (!StringUtils.isEmpty(AppConstants.versionText)) {
                                    this.activity.joinedGroups.add(AppConstants.versionText);
                                }
                            }
                        } else if (getRet == MainActivity.groupAdapter.getSubId()) {
                            // Unlike the group-list sync, permissionError is set from statusText
                            // before message 7 is sent.
                            this.activity.permissionError = AppConstants.statusText;
                            this.activity.handler.sendEmptyMessage(7);
                        } else if (!(AppConstants.statusText == null || AppConstants.statusText.equals(""))) {
                            if (!AppConstants.statusText.equals("null")) {
                                this.activity.kickedGroups.add(AppConstants.statusText);
                            }
                        }
                    }
                }
                // The new cursor is saved only after the loop. A JSON failure inside the loop
                // leaves pg_updatetime unchanged, so the next run asks with the old cursor again.
                MainActivity.chatDb.setPgUpdateTime(MainActivity.loginId, updatetime);
            }
            if (this.activity.groupListChanged) {
                this.activity.handler.sendEmptyMessage(6);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            String messageData = AppConstants.TAG;
            new StringBuilder("加入集合长度：").append(this.activity.joinedGroups.size()).append("删除集合长度：").append(this.activity.kickedGroups.size()).toString();
            // Message 50 is sent only when this task itself dismissed a showing dialog.
            if (!(this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                this.activity.loadingDialog.dismiss();
                this.activity.handler.sendEmptyMessage(50);
            }
            // The sizes are checked on every exit path, including the null-result return, so names
            // already in the lists are reported even when this request fails.
            if (this.activity.kickedGroups.size() != 0) {
                this.activity.handler.sendEmptyMessage(8);
            }
            if (this.activity.joinedGroups.size() != 0) {
                this.activity.handler.sendEmptyMessage(9);
            }
        }
    }
}
