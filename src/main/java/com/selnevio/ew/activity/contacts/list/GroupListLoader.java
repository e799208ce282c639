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

			String url = (new StringBuilder("http://www.directory.example/apiV2/getGroupListSingleM.php"))
					.append("?uid=").append(MainActivity.uid).append("&token=")
					.append(MainActivity.dbHelper.getUserValue(MainActivity.uid, "token"))
					.append("&gid=").append(MainActivity.groupListAdapter.getCurrentGroupId()).append("&eid=")
					.append(AppConstants.eid).append("&ut_flag=1").toString();
			String p = (new StringBuilder("获取联系人列表:《《《《《《《《》》》》》》》》》》》》 url="))
					.append(url).toString();

			activity.contactList = HttpHelper.fetchUserList(activity, url, MainActivity.uid);

			activity.handler.sendEmptyMessage(35);
			if (activity.contactList.size() > 0) {
				Thread.sleep(500);
				MainActivity.dbHelper.insertContacts(MainActivity.uid, activity.contactList, activity.progressDialog,
						MainActivity.groupListAdapter.getCurrentGroupId());
				ExitApplication.memberCount = MainActivity.dbHelper.getMemberCount(MainActivity.uid,
						MainActivity.uid, MainActivity.groupListAdapter.getCurrentGroupId());
			}
			String s2 = (new StringBuilder(String.valueOf(activity.contactList.size())))
					.append("人插入数据库    结束：")
					.append(AppHelper.getCurrentTimeString()).toString();
			String s3 = MainActivity.dbHelper.getUserValue(MainActivity.uid, "info_admin");
			if (!StringUtils.isEmpty(s3))
				MainActivity.dbHelper.saveAdminInfo(MainActivity.uid, new JSONArray(s3));

			Cursor cursor;
			if (!AppConfig.multiGroupEnabled) {
				MainActivity.groupByField = "name";
				android.content.SharedPreferences.Editor editor = MainActivity.groupPrefs
						.edit();
				editor.putString((new StringBuilder()).append(
						MainActivity.groupListAdapter.getCurrentGroupId()).toString(), MainActivity.groupByField);
				editor.commit();
				MainActivity.showContactList(
						MainActivity.dbHelper.queryGroupContacts(MainActivity.dbHelper.getLoginUid(),
								MainActivity.groupListAdapter.getCurrentGroupId()),
						MainActivity.dbHelper.getGroupTitle(MainActivity.dbHelper.getLoginUid(),
								MainActivity.groupListAdapter.getCurrentGroupId()));
				activity.handler.sendEmptyMessage(4);
			} else {
				cursor = MainActivity.dbHelper.queryGroupSettings(MainActivity.dbHelper.getLoginUid(),
						MainActivity.groupListAdapter.getCurrentGroupId());
				if (cursor.moveToNext()) {
					String s4 = cursor.getString(cursor
							.getColumnIndex("groupby1"));
					if (!s4.equals("name") && !s4.equals("")) {

						MainActivity.groupByField = s4;
						android.content.SharedPreferences.Editor editor2 = MainActivity.groupPrefs
								.edit();
						editor2.putString((new StringBuilder()).append(
								MainActivity.groupListAdapter.getCurrentGroupId()).toString(), s4);
						editor2.commit();

						activity.loadGroupedContacts();
						activity.handler.sendEmptyMessage(4);
					} else if (s4.equals("")) {
						MainActivity.groupByField = "name";
						android.content.SharedPreferences.Editor editor3 = MainActivity.groupPrefs
								.edit();
						editor3.putString((new StringBuilder()).append(
								MainActivity.groupListAdapter.getCurrentGroupId()).toString(), MainActivity.groupByField);
						editor3.commit();
						MainActivity.showContactList(
								MainActivity.dbHelper.queryGroupContacts(MainActivity.dbHelper.getLoginUid(),
										MainActivity.groupListAdapter.getCurrentGroupId()),
								MainActivity.dbHelper.getGroupTitle(MainActivity.dbHelper.getLoginUid(),
										MainActivity.groupListAdapter.getCurrentGroupId()));
						activity.handler.sendEmptyMessage(4);
					}
					cursor.close();
				}
			}

			new Thread(new GroupListRefresher(this)).start();
		} catch (ConnectTimeoutException connecttimeoutexception) {
			activity.handler.sendEmptyMessage(5);
		} catch (IOException ioexception) {
			String s = AppConstants.TAG;
			ioexception.printStackTrace();
		} catch (Exception exception) {
			String s1 = AppConstants.TAG;
			exception.printStackTrace();
		} finally {
			activity.groupListChanged = true;
		}
	}
}
