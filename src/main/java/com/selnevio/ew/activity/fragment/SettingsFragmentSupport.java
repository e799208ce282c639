/*
 * Activity that hosts a SettingsFragment in R.id.settings_fragment, adding it only on the first
 * creation.
 */
package com.selnevio.ew.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.ew.activity.R;

/**
 * 设置
 */
@SuppressLint("HandlerLeak")
public class SettingsFragmentSupport extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		// After restore, the fragment manager re-adds the fragment, so it is not added twice.
		if (savedInstanceState == null) {
			SettingsFragment settingsFragment = new SettingsFragment();
			// 必须使用support.v4包
			getSupportFragmentManager().beginTransaction().
			// 获取android.support.v4.app.FragmentTransaction对象
					add(R.id.settings_fragment, settingsFragment).commit();
		}

	}
}
