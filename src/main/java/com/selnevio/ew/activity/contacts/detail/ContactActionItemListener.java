/*
 * Dispatches taps on the contact action list. Position 0 starts a chat after identity,
 * registration and network checks. Positions 1 to 3 each read the login user's member row for the
 * contact's group through queryTopicInfo. Only when the permission ladder passes do they open
 * activity.showPhoneDialog with a pair of listeners: call, SMS or forward. All state comes from
 * AppConstants.currentContact and fields of DetailActivity.
 */
package com.selnevio.ew.activity.contacts.detail;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.lib.utils.utils.HttpHelper;

/**
 * Handles the contact actions: chat, call, send SMS and forward.
 */
final class ContactActionItemListener implements AdapterView.OnItemClickListener {

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {

		switch (position) {
		// 单聊
		case 0:
			// status is set to the primary phone before any check runs, so it changes even when
			// the chat is refused. CreateChatTask overwrites it with the chat name on success.
			activity.status = AppConstants.currentContact.primaryPhone;
			int uid = AppConstants.currentContact.getStateCodeValue();
			// A contact whose state code equals the logged-in userId is the user themself, so only
			// a toast is shown.
			if (uid == activity.userId) {
				Toast.makeText(activity, "系统禁止与自己聊天", Toast.LENGTH_SHORT)
						.show();
			} else {
				// A uid of 0 or less gets the not-registered toast, and no request is sent.
				if (uid <= 0) {
					Toast.makeText(activity, "该用户未注册，不可聊天",
							Toast.LENGTH_SHORT).show();
				} else {
					String log = activity.tag;
					if (HttpHelper
							.isNetworkAvailable(activity)) {
						// needFinish is consumed here. When it is set, the flag is cleared and the
						// activity finishes instead of creating a chat, so the next tap goes on to
						// create one.
						if (ExitApplication.needFinish) {
							ExitApplication.needFinish = false;
							activity.finish();
						} else {
							// CreateChatTask never reads its arguments; the empty string only
							// fills the varargs.
							new CreateChatTask(activity)
									.execute("");
						}
					} else {
						// Without a network, no task starts and only the network dialog appears.
						HttpHelper.showNetworkDialog(activity);
					}
				}
			}
			break;
		// 打电话
		case 1:
			String isPrimaryLog = "是否隐藏-----》"
					+ AppConstants.currentContact.starred;
			String otherPermissionLog = "别人的权限-----》" + activity.authority;
			String ownPermissionLog = "自己的的权限-----》" + ExitApplication.userAuthority;
			// Call, SMS and forward share one ladder. Super admins pass, then group creators and
			// admins. Hidden contacts need contactPermission 0. Others need contactPermission >=
			// the own userAuthority, or 0. With no member row for the login user nothing
			// happens, not even a toast.
			Cursor csLoginObject = activity.preferences.queryTopicInfo(
					activity.userId, AppConstants.currentContact.rankCode);
			// Only the first row of the cursor is read. When there is no row, every branch is
			// skipped and the code goes straight to close.
			if (csLoginObject.moveToNext()) // 超级管理员可以操作信息
			{
				// A super_flag of exactly 1 skips the owner, admin and authority checks.
				if (csLoginObject.getInt(csLoginObject
						.getColumnIndex("super_flag")) == 1) {
					activity.showPhoneDialog("打电话",
							new CallPhoneListener2(activity),
							new CallPrimaryListener2(activity));
				} else {
					// 非超级管理员
					if (activity.preferences.isGroupOwner(activity.userId,
							AppConstants.currentContact.rankCode)
							|| activity.preferences.isGroupAdmin(activity.userId,
									AppConstants.currentContact.rankCode)) {
						activity.showPhoneDialog("打电话",
								new CallPhoneListener2(activity),
								new CallPrimaryListener2(activity));
					} else {
						// Worked numbers for the last two rungs: with userAuthority 3, a
						// non-hidden contact whose authority is 5 passes (5 >= 3), 2 gets the
						// toast, and 0 passes. A hidden (starred) contact passes only with
						// authority 0, so 5 is refused.
						if (AppConstants.currentContact.starred) {
							if (activity.authority == 0) // 数据库中权限为0,隐藏联系人才有拨打电话权限
							{
								activity.showPhoneDialog("打电话",
										new CallPhoneListener2(activity),
										new CallPrimaryListener2(activity));
							} else {
								Toast.makeText(activity, "您尚未获得权限开通此功能",
										Toast.LENGTH_SHORT).show();
							}
						} else if (activity.authority >= ExitApplication.userAuthority
								|| activity.authority == 0) {
							activity.showPhoneDialog("打电话",
									new CallPhoneListener2(activity),
									new CallPrimaryListener2(activity));
						} else {
							Toast.makeText(activity, "您尚未获得权限开通此功能",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			// The cursor is closed after the ladder, whether or not a row was found.
			csLoginObject.close();
			break;
		// 发短信
		case 2:
			// Same ladder as the call case. On success, the listeners send an SMS to the tapped
			// number or to the display name.
			Cursor csLoginObject1 = activity.preferences.queryTopicInfo(
					activity.userId, AppConstants.currentContact.rankCode);
			if (csLoginObject1.moveToNext()) // 超级管理员可以操作信息
			{
				if (csLoginObject1.getInt(csLoginObject1
						.getColumnIndex("super_flag")) == 1) {
					activity.showPhoneDialog("发短信",
							new SmsPhoneListener2(activity),
							new SmsPrimaryPhoneListener(activity));
				} else {
					// 非超级管理员
					if (activity.preferences.isGroupOwner(activity.userId,
							AppConstants.currentContact.rankCode)
							|| activity.preferences.isGroupAdmin(activity.userId,
									AppConstants.currentContact.rankCode)) {
						activity.showPhoneDialog("发短信",
								new SmsPhoneListener2(activity),
								new SmsPrimaryPhoneListener(activity));
					} else {
						if (AppConstants.currentContact.starred) {
							if (activity.authority == 0) {
								activity.showPhoneDialog("发短信",
										new SmsPhoneListener2(activity),
										new SmsPrimaryPhoneListener(activity));
							} else {
								Toast.makeText(activity, "您尚未获得权限开通此功能",
										Toast.LENGTH_SHORT).show();
							}
						} else if (activity.authority >= ExitApplication.userAuthority
								|| activity.authority == 0) {
							activity.showPhoneDialog("发短信",
									new SmsPhoneListener2(activity),
									new SmsPrimaryPhoneListener(activity));
						} else {
							Toast.makeText(activity, "您尚未获得权限开通此功能",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			csLoginObject1.close();
			break;
		// 转发-发短信
		case 3:
			// Same ladder again. Here the listeners forward details by SMS instead of messaging
			// the contact.
			Cursor csLoginObject3 = activity.preferences.queryTopicInfo(
					activity.userId, AppConstants.currentContact.rankCode);
			if (csLoginObject3.moveToNext()) // 超级管理员可以操作信息
			{
				if (csLoginObject3.getInt(csLoginObject3
						.getColumnIndex("super_flag")) == 1) {
					activity.showPhoneDialog("转发",
							new SendSmsListener2(activity),
							new SmsPrimaryListener(activity));
				} else {
					// 非超级管理员
					if (activity.preferences.isGroupOwner(activity.userId,
							AppConstants.currentContact.rankCode)
							|| activity.preferences.isGroupAdmin(activity.userId,
									AppConstants.currentContact.rankCode)) {
						activity.showPhoneDialog("转发",
								new SendSmsListener2(activity),
								new SmsPrimaryListener(activity));
					} else {
						if (AppConstants.currentContact.starred) {
							if (activity.authority == 0) {
								activity.showPhoneDialog("转发",
										new SendSmsListener2(activity),
										new SmsPrimaryListener(activity));
							} else {
								Toast.makeText(activity, "您尚未获得权限开通此功能",
										Toast.LENGTH_SHORT).show();
							}
						} else if (activity.authority >= ExitApplication.userAuthority
								|| activity.authority == 0) {
							activity.showPhoneDialog("转发",
									new SendSmsListener2(activity),
									new SmsPrimaryListener(activity));
						} else {
							Toast.makeText(activity, "您尚未获得权限开通此功能",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			csLoginObject3.close();
			break;
		// Positions beyond 3 are ignored.
		default:
			break;
		}
	}

	ContactActionItemListener(DetailActivity activity) {
		this.activity = activity;
	}

	final DetailActivity activity;
}
