package com.selnevio.ew.activity.contacts.list;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ServerClient;
import com.selnevio.lib.utils.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步联系人列表
 */
final class UserSyncTask implements Runnable {
    final MainActivity activity;

    UserSyncTask(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        try {
            String s = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "updatetime");
            if (ChatDatabase.avatarAdded) {
                ChatDatabase.avatarAdded = false;
                String s1 = (new StringBuilder("更新时间:")).append(s).toString();
                if (Long.parseLong(s) > 1376841600L) {
                    s = (new StringBuilder("1376841600")).append("").toString();
                }
            }
            
            ExitApplication.memberCount = MainActivity.chatDb.getAuthority(MainActivity.loginId, MainActivity.loginId, MainActivity.groupAdapter.getSubId());
            
            MainActivity mainactivity = activity;
            if (MainActivity.isNetworkAvailable(MainActivity.appContext)) {
                List list = new ArrayList<BasicNameValuePair>();
                
                JSONObject param = new JSONObject();
                try {
                    param.put("action", "fJxpYDhMnKoqxgH3");
                    param.put("uid", (new StringBuilder()).append(MainActivity.loginId).toString());
                    param.put("token", MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"));
                    param.put("update_time", s);
                    param.put("eid", AppConstants.eid);
                    param.put("super_flag", 1);
                    list.add(new BasicNameValuePair("data", param.toString()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonobject = ServerClient.postIfConnected("https://www.directory.example/apiV2/api.php", list,activity);
                
                if (jsonobject.has("error")) {
                    if (MainActivity.isRefreshing) {
                    	MainActivity.isRefreshing = false;
                    	activity.handler.sendEmptyMessage(36);
                    }
                    else
                    {
                        String s2 = jsonobject.getString("error");
                        if (s2.equals("token错误") ) {
                            MainActivity activity1 = activity;
                            activity1.tokenRetryCount = activity1.tokenRetryCount + 1;
                            if (activity.tokenRetryCount < 2) {
                                if (!MainActivity.isRefreshing) {
                                	MainActivity.isRefreshing = true;
                                }
                                new Thread(activity.locationRunnable).start();
                            } else {
                            	activity.handler.sendEmptyMessage(12);
                            }
                        }                    	
                    }
                } else {
                    
                    String update = jsonobject.getString("update_time");
                    if (jsonobject.has("user")) {
                        JSONArray useArray = jsonobject.getJSONArray("user");
                        MainActivity.chatDb.saveUserFields(MainActivity.loginId, useArray, true, Long.parseLong(update));
                        /*同步管理员信息*/
                        String s1 = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "info_admin");
                        if (!StringUtils.isEmpty(s1)) {
                            MainActivity.chatDb.updateAdminInfo(MainActivity.loginId, new JSONArray(s1));
                        }
                        activity.handler.sendEmptyMessage(20);
                    }
                    if (MainActivity.isRefreshing) {
                    	MainActivity.isRefreshing = false;
                    	activity.handler.sendEmptyMessage(36);
                    }
                    MainActivity.chatDb.setUpdateTime(MainActivity.loginId, update);
                }
            } else {
                if (MainActivity.isRefreshing) {
                    MainActivity.isRefreshing = false;
                    activity.handler.sendEmptyMessage(36);
                }
            }

        } catch (JSONException e) {
        	activity.handler.sendEmptyMessage(36);
            e.printStackTrace();
        } catch (Exception e) {
        	activity.handler.sendEmptyMessage(36);
            e.printStackTrace();
        }
    }
}
