/*
 * Activity that hosts a MsgCatListFragment2 using the same msg_catlist layout and container id as
 * MsgCatListFragmentSupport.
 */
package com.selnevio.ew.activity.fragment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.ew.activity.R;

/**
 * 九宫格
 */
public class MsgNineGongGeFragmentSupport extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_catlist);

		// Added only on first creation; after restore, the fragment manager puts it back.
		if (savedInstanceState == null) {
			MsgCatListFragment2 msgCatListFragment = new MsgCatListFragment2();
			// 必须使用support.v4包
			getSupportFragmentManager().beginTransaction().
			// 获取android.support.v4.app.FragmentTransaction对象
					add(R.id.msg_catlist_fragment, msgCatListFragment).commit();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
