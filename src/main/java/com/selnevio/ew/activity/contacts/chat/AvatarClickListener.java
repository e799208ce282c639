/*
 * Handles a tap on a message avatar in the chat list. It shows a progress dialog, sets the in-app
 * navigation flag, then opens DetailActivity either for the fixed service account or for the
 * message's sender. For the service account the contact fields come from the "service_info"
 * preferences. For anyone else, AppHelper resolves the sender through chatDb using the chat's
 * group id. The dialog is cancelled as soon as the start call returns, so it covers only the
 * synchronous part of the launch.
 */
package com.selnevio.ew.activity.contacts.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.contacts.detail.DetailActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.contact.Notice;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.DialogUtils;

//点击头像跳转到联系人详情，或跳转到显示系统客服信息
final class AvatarClickListener implements OnClickListener {
	/**
	 * Adapter that supplies the context, chatDb, ownerId and chatId used to build the detail
	 * launch.
	 */
	final ChatAdapter adapter;
	int position;
	/**
	 * Message whose category is used here as the sender's uid; the value 80806 selects the service
	 * branch.
	 */
	Notice item;

	AvatarClickListener(ChatAdapter chatAdapter, int position, Notice item) {
		adapter = chatAdapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		Dialog dialog = DialogUtils
				.createProgressDialog(adapter.context, "请稍后...");

		dialog.show();
		// Static flag, set before either startActivity call so it is already true when the detail
		// screen opens.
		ExitApplication.inAppNavigation = true;

		if (item.getCategory() == 80806) {
			// 系统客服信息保存在名为"service_info"的SharedPreferences中
			SharedPreferences spSystemInfo = adapter.context
					.getSharedPreferences("service_info", Context.MODE_PRIVATE);

			// 进入系统客服的详情
			Intent serviceDetailIntent = new Intent(adapter.context,
					DetailActivity.class);

			// A negative position is left out of the extras rather than passed on.
			if (position >= 0) {// 判断position位置是否存在
				serviceDetailIntent.putExtra("position", position);
			}
			serviceDetailIntent.putExtra("service_uid", 80806);
			serviceDetailIntent.putExtra("contactUid", 80806);
			// Each contact extra falls back to a fixed default when its preference key was never
			// written.
			serviceDetailIntent.putExtra("contactName",
					spSystemInfo.getString("service_name", "系统客服"));
			serviceDetailIntent.putExtra("contactPhone3", spSystemInfo.getString(
					"service_line_phone", "00000000000"));
			serviceDetailIntent.putExtra("contactEmail", spSystemInfo.getString(
					"service_mail", "service@company.example"));
			serviceDetailIntent.putExtra("contactCompany", spSystemInfo.getString(
					"service_company", "示例企业"));
			serviceDetailIntent.putExtra("contactDepart", spSystemInfo.getString(
					"service_address", "示例地址"));
			serviceDetailIntent.putExtra("contactAddress", spSystemInfo.getString(
					"service_remark", "为卓越组织定制APP,微信号"));
			serviceDetailIntent.putExtra("contactPosition", spSystemInfo.getString(
					"service_url", "www.company.example"));

			serviceDetailIntent.putExtra("entryType", 1);
			serviceDetailIntent.putExtra("displayUpdate", false);
			serviceDetailIntent.putExtra("authority", 0);// 权限

			adapter.context.startActivity(serviceDetailIntent);// 跳转到客服的详情界面
			TransitionAnim.setTransitionAnims();
		} else {// 点击别人的头像跳转到详情界面
			// The sender's ufid in this chat's group goes through as intFriendRemark, and the
			// detail screen is opened with adapter.ownerId.
			int intFriendRemark = adapter.chatDb.getUfid(
					item.getCategory(), adapter.chatDb.getChatIntField(adapter.ownerId, adapter.chatId, "gid"));
			String clickLog = "点击头像跳转到联系人详情界面-----" + adapter.ownerId;
			// The group id is read from chatDb again here, with the same arguments as the ufid
			// lookup above.
			AppHelper.startContactDetailActivity(adapter.context,
					position, adapter.ownerId,
					intFriendRemark, adapter.chatDb.getChatIntField(adapter.ownerId, adapter.chatId, "gid"),
					adapter.chatDb, false, null,
					1,
					DetailActivity.class);// 跳转到联系人详情
			TransitionAnim.setTransitionAnims();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}

	}
}
