/*
 * Maps taps on the settings list to actions by position, 0 to 7. Most positions open a screen with
 * transition animations. Position 4 starts a version check, and position 6 sends an SMS invite.
 * Any other position does nothing.
 */
package com.selnevio.ew.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selnevio.ew.activity.contacts.list.AcountAdminActivity;
import com.selnevio.ew.activity.setting.AboutActivity;
import com.selnevio.ew.activity.setting.FeedbackActivity;
import com.selnevio.ew.activity.setting.ManageGroupActivity;
import com.selnevio.ew.activity.setting.MsgSettingActivity;
import com.selnevio.ew.activity.setting.ReadmeActivity;
import com.selnevio.lib.contact.TransitionAnim;

/**
 * 设置列表的点击监听
 */

final class SettingsItemListener implements AdapterView.OnItemClickListener {
	final SettingsFragment localSettingsFragment;

	SettingsItemListener(SettingsFragment settingsFragment) {
		this.localSettingsFragment = settingsFragment;
	}

	public final void onItemClick(AdapterView<?> parent,
			final View view, final int position, long id) {
		switch (position) {
		// Being listed first does not change matching: each numbered case is still taken for its
		// own position.
		default:
			return;

		case 0://消息设置
			Intent msgSettingIntent = new Intent(localSettingsFragment.getActivity(),
					MsgSettingActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(msgSettingIntent);
			return;

		case 1://管理分组
			Intent manageGroupIntent = new Intent(localSettingsFragment.getActivity(),
					ManageGroupActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(manageGroupIntent);
			return;

		case 2://反馈建议
			Intent feedbackIntent = new Intent(localSettingsFragment.getActivity(),
					FeedbackActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(feedbackIntent);
			return;

		case 3://账号管理
			Intent accountAdminIntent = new Intent(localSettingsFragment.getActivity(),
					AcountAdminActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(accountAdminIntent);
			return;

		case 4://版本更新
			// Position 4 shows a progress dialog the user can cancel, then runs the fragment's
			// runnable on a new thread. That runnable's result handling lives in the fragment.
			localSettingsFragment.progressDialog = ProgressDialog.show(
					localSettingsFragment.getActivity(), "请稍等", "正在检查新版本，请稍等...",
					true);
			localSettingsFragment.progressDialog.setCancelable(true);
			new Thread(localSettingsFragment.runnable).start();
			return;

		case 5://常见问题
			Intent readmeIntent = new Intent(localSettingsFragment.getActivity(),
					ReadmeActivity.class);
			// Extras read by ReadmeActivity: the source code 102, a bundled asset page, and the
			// title text.
			readmeIntent.putExtra("from", 102);
			readmeIntent.putExtra("website", "file:///android_asset/q_and_a.html");
			readmeIntent.putExtra("title", "常见问题");
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(readmeIntent);
			return;

		case 6:
			// The fragment builds and sends the invite itself.
			localSettingsFragment.inviteBySms();
			return;

		case 7://关于
			Intent aboutIntent = new Intent(localSettingsFragment.getActivity(),
					AboutActivity.class);
			// Here the activity is started before the animations are set, unlike the other cases.
			localSettingsFragment.startActivity(aboutIntent);
			TransitionAnim.setTransitionAnims();
			return;
		}

	}
}
