/*
 * Activity that hosts a PeopleListFragment in R.id.peoplelist_app_fragment. It registers itself
 * with ExitApplication and publishes itself through the static instance.
 */
package com.selnevio.ew.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ContactFull;

import java.util.List;

/**
 * 联系人通讯录
 */

public class PeopleListFragmentSupport extends SherlockFragmentActivity {

	private Fragment fragment;
	private final String tag = "PeopleListFragmentSupport";
	/**
	 * Package-visible static. It is not assigned in this class, so whatever sets it shares it
	 * across instances.
	 */
	static List list;
	static ContactFull dataHolder;
	/**
	 * Set at the end of onCreate; it stays null until the first activity has been created.
	 */
	public static PeopleListFragmentSupport instance = null;
	private FragmentTransaction transaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_Sherlock_Light);
		super.onCreate(savedInstanceState);

		// Registered before the layout is set, so ExitApplication tracks the activity from the
		// start.
		ExitApplication.getInstance().addActivity(this);

		setContentView(R.layout.peoplelist_app);
		// After restore, the fragment manager re-adds the fragment itself, so fragment and
		// transaction stay null in that case.
		if (savedInstanceState == null) {
			fragment = new PeopleListFragment();
			// 必须使用support.v4包

			transaction = getSupportFragmentManager().beginTransaction();

			// 获取android.support.v4.app.FragmentTransaction对象
			transaction.add(R.id.peoplelist_app_fragment, fragment)
					.commit();

		}
		instance = this;
	}
}
