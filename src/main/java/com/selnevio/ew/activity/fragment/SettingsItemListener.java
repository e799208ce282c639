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

	SettingsItemListener(SettingsFragment paramSettingsFragment) {
		this.localSettingsFragment = paramSettingsFragment;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			final View paramView, final int paramInt, long paramLong) {
		switch (paramInt) {
		default:
			return;

		case 0://消息设置
			Intent intent1 = new Intent(localSettingsFragment.getActivity(),
					MsgSettingActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(intent1);
			return;

		case 1://管理分组
			Intent intent2 = new Intent(localSettingsFragment.getActivity(),
					ManageGroupActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(intent2);
			return;

		case 2://反馈建议
			Intent intent3 = new Intent(localSettingsFragment.getActivity(),
					FeedbackActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(intent3);
			return;

		case 3://账号管理
			Intent intent4 = new Intent(localSettingsFragment.getActivity(),
					AcountAdminActivity.class);
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(intent4);
			return;

		case 4://版本更新
			localSettingsFragment.progressDialog = ProgressDialog.show(
					localSettingsFragment.getActivity(), "请稍等", "正在检查新版本，请稍等...",
					true);
			localSettingsFragment.progressDialog.setCancelable(true);
			new Thread(localSettingsFragment.runnable).start();
			return;

		case 5://常见问题
			Intent intent5 = new Intent(localSettingsFragment.getActivity(),
					ReadmeActivity.class);
			intent5.putExtra("from", 102);
			intent5.putExtra("website", "file:///android_asset/q_and_a.html");
			intent5.putExtra("title", "常见问题");
			TransitionAnim.setTransitionAnims();
			localSettingsFragment.startActivity(intent5);
			return;

		case 6:
			localSettingsFragment.inviteBySms();
			return;

		case 7://关于
			Intent intent6 = new Intent(localSettingsFragment.getActivity(),
					AboutActivity.class);
			localSettingsFragment.startActivity(intent6);
			TransitionAnim.setTransitionAnims();
			return;
		}

	}
}
