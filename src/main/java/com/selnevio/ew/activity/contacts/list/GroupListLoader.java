package com.selnevio.ew.activity.contacts.list;

import android.content.SharedPreferences;
import android.database.Cursor;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.StringUtils;

import java.io.IOException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;

/**
 * 多样式获取联系人列表
 */
final class GroupListLoader implements Runnable {
	final MainActivity activity;

	GroupListLoader(MainActivity mainactivity) {
		activity = mainactivity;
	}

	@Override
	public final void run() {
		try {

			String url = (new StringBuilder("https://www.directory.example/apiV2/getGroupListSingleM.php"))
					.append("?uid=").append(MainActivity.loginId).append("&token=")
					.append(MainActivity.chatDb.getFieldValue(MainActivity.loginId, "token"))
					.append("&gid=").append(MainActivity.groupAdapter.getSubId()).append("&eid=")
					.append(AppConstants.eid).append("&ut_flag=1").toString();
			String p = (new StringBuilder("获取联系人列表:《《《《《《《《》》》》》》》》》》》》 url="))
					.append(url).toString();

			activity.cachedList = HttpHelper.fetchUserList(activity, url, MainActivity.loginId);

			activity.handler.sendEmptyMessage(35);
			if (activity.cachedList.size() > 0) {
				Thread.sleep(500);
				MainActivity.chatDb.importContacts(MainActivity.loginId, activity.cachedList, activity.loadingDialog,
						MainActivity.groupAdapter.getSubId());
				ExitApplication.memberCount = MainActivity.chatDb.getAuthority(MainActivity.loginId,
						MainActivity.loginId, MainActivity.groupAdapter.getSubId());
			}
			String s2 = (new StringBuilder(String.valueOf(activity.cachedList.size())))
					.append("人插入数据库    结束：")
					.append(AppHelper.getCurrentTimeString()).toString();
			String s3 = MainActivity.chatDb.getFieldValue(MainActivity.loginId, "info_admin");
			if (!StringUtils.isEmpty(s3))
				MainActivity.chatDb.updateAdminInfo(MainActivity.loginId, new JSONArray(s3));

			Cursor cursor;
			if (!AppConfig.multiGroupEnabled) {
				MainActivity.sortKey = "name";
				android.content.SharedPreferences.Editor editor = MainActivity.groupOrderPrefs
						.edit();
				editor.putString((new StringBuilder()).append(
						MainActivity.groupAdapter.getSubId()).toString(), MainActivity.sortKey);
				editor.commit();
				MainActivity.loadContactCursors(
						MainActivity.chatDb.queryAdmins(MainActivity.chatDb.getLoginId(),
								MainActivity.groupAdapter.getSubId()),
						MainActivity.chatDb.queryGroupMembers(MainActivity.chatDb.getLoginId(),
								MainActivity.groupAdapter.getSubId()));
				activity.handler.sendEmptyMessage(4);
			} else {
				cursor = MainActivity.chatDb.queryGroupDetails(MainActivity.chatDb.getLoginId(),
						MainActivity.groupAdapter.getSubId());
				try {
				if (cursor.moveToNext()) {
					String s4 = cursor.getString(cursor
							.getColumnIndex("groupby1"));
					if (!s4.equals("name") && !s4.equals("")) {

						MainActivity.sortKey = s4;
						android.content.SharedPreferences.Editor editor2 = MainActivity.groupOrderPrefs
								.edit();
						editor2.putString((new StringBuilder()).append(
								MainActivity.groupAdapter.getSubId()).toString(), s4);
						editor2.commit();

						activity.loadGroupData();
						activity.handler.sendEmptyMessage(4);
					} else if (s4.equals("name") || s4.equals("")) {
						MainActivity.sortKey = "name";
						android.content.SharedPreferences.Editor editor3 = MainActivity.groupOrderPrefs
								.edit();
						editor3.putString((new StringBuilder()).append(
								MainActivity.groupAdapter.getSubId()).toString(), MainActivity.sortKey);
						editor3.commit();
						MainActivity.loadContactCursors(
								MainActivity.chatDb.queryAdmins(MainActivity.chatDb.getLoginId(),
										MainActivity.groupAdapter.getSubId()),
								MainActivity.chatDb.queryGroupMembers(MainActivity.chatDb.getLoginId(),
										MainActivity.groupAdapter.getSubId()));
						activity.handler.sendEmptyMessage(4);
					}
				}
				} finally {
					cursor.close();
				}
			}

			new Thread(new GroupListRefresher(this)).start();
		} catch (Exception exception) {
			// fetchUserList throws its network errors unchecked; a timeout asks for a retry
			if (exception instanceof ConnectTimeoutException) {
				activity.handler.sendEmptyMessage(5);
			}
			exception.printStackTrace();
		} finally {
			activity.groupListChanged = true;
		}
	}
}
