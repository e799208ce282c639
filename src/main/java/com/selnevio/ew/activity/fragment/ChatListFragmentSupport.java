/*
 * Activity that hosts a ChatListFragment in R.id.chat_list_fragment, adding it only on the first
 * creation.
 */
package com.selnevio.ew.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;

/**
 * 会话列表
 */
@SuppressLint("ValidFragment")
public class ChatListFragmentSupport extends SherlockFragmentActivity {

	/**
	 * Read once, when the class is first loaded, from MainActivity.instance.
	 * ChatListFragment.updateAdapter uses it when the fragment has no activity.
	 */
	static Context context = MainActivity.instance;
	ChatListFragment chatListFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to this activity.
		this.setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_group_list);

		// When restoring from saved state, the fragment manager re-creates the fragment, so adding
		// it again would duplicate it.
		if (savedInstanceState == null) {
			ChatListFragment fragment = new ChatListFragment();
			// 必须使用support.v4包
			getSupportFragmentManager().beginTransaction().
			// 获取android.support.v4.app.FragmentTransaction对象
			add(R.id.chat_list_fragment, fragment).commit();
		}

	}

}
