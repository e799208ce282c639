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
        String updatetime = MainActivity.dbHelper.getString(MainActivity.currentUid, "pg_updatetime");
        List<NameValuePair> hqSave = new ArrayList();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("action", "GQ2ERtHYTFFpzCx6");
            jsonParam.put("eid", new StringBuilder(String.valueOf(AppConstants.eid)).toString());
            jsonParam.put("uid", new StringBuilder(String.valueOf(MainActivity.currentUid)).toString());
            jsonParam.put("token", MainActivity.dbHelper.getString(MainActivity.currentUid, "token"));
            jsonParam.put("update_time", new StringBuilder(String.valueOf(updatetime)).toString());
            hqSave.add(new BasicNameValuePair("data", jsonParam.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject result = ServerClient.postIfConnected("http://www.contacts-service.example/apiV2/api.php", hqSave, this.activity);
            String messageData;
            if (result.has("error")) {
                messageData = result.getString("error");
                if (messageData.equals("token错误")) {
                    this.activity.tokenRetryCount = this.activity.tokenRetryCount + 1;
                    if (this.activity.tokenRetryCount < 2) {
                        new Thread(this.activity.publicGroupSyncTask).start();
                        return;
                    }
                    this.activity.handler.sendEmptyMessage(12);
                }
            } else {
                updatetime = result.getString("update_time");
                if (result.has("pg_list")) {
                    MainActivity.dbHelper.putInt(MainActivity.currentUid, "haspgrouplist", 1);
                    this.activity.groupListChanged = true;
                    JSONArray jsonArray = result.getJSONArray("pg_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject messageObject = jsonArray.getJSONObject(i);
                        if (messageObject.has("quit") && messageObject.getInt("quit") == 1) {
                            int pgid = messageObject.getInt("pgid");
                            this.activity.kickedGroupName = MainActivity.dbHelper.getGroupName(MainActivity.currentUid, pgid);
                            messageData = AppConstants.TAG;
                            new StringBuilder("被踢公共群组:").append(this.activity.kickedGroupName).toString();
                            AppConstants.statusText = this.activity.kickedGroupName;
                        }
                        int getRet = MainActivity.dbHelper.savePublicGroup(MainActivity.currentUid, messageObject);
                        if (getRet <= 0) {
                            if (getRet == 0) {
                                AppConstants.versionText = MainActivity.dbHelper.getGroupName(MainActivity.currentUid, messageObject.getInt("pgid"));
                                if (!StringUtils.isEmpty(AppConstants.versionText)) {
                                    this.activity.addedGroupNames.add(AppConstants.versionText);
                                }
                            }
                        } else if (getRet == MainActivity.currentGroup.getId()) {
                            this.activity.kickedGroupName = AppConstants.statusText;
                            this.activity.handler.sendEmptyMessage(7);
                        } else if (!(AppConstants.statusText == null || AppConstants.statusText.equals(""))) {
                            if (!AppConstants.statusText.equals("null")) {
                                this.activity.removedGroupNames.add(AppConstants.statusText);
                            }
                        }
                    }
                }
                MainActivity.dbHelper.setPublicGroupUpdateTime(MainActivity.currentUid, updatetime);
            }
            if (this.activity.groupListChanged) {
                this.activity.handler.sendEmptyMessage(6);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            String messageData = AppConstants.TAG;
            new StringBuilder("加入集合长度：").append(this.activity.addedGroupNames.size()).append("删除集合长度：").append(this.activity.removedGroupNames.size()).toString();
            if (!(this.activity.loadingDialog == null || !this.activity.loadingDialog.isShowing())) {
                this.activity.loadingDialog.dismiss();
                this.activity.handler.sendEmptyMessage(50);
            }
            if (this.activity.removedGroupNames.size() != 0) {
                this.activity.handler.sendEmptyMessage(8);
            }
            if (this.activity.addedGroupNames.size() != 0) {
                this.activity.handler.sendEmptyMessage(9);
            }
        }
    }
}
