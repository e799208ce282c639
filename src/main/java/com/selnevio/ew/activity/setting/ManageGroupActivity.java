/*
 * Lists the user's groups in two rounded lists: private groups read from a database cursor and
 * public groups returned by ChahaoyouLoader, each shown through a GroupListAdapter that receives
 * this activity twice. A list with no entries hides both its heading and the list itself, and when
 * both are empty NoGroupActivity is started on top. After that each list's height is fixed from
 * its item count through UiHelper. Back and the Home item both lead to MainActivity with a slide
 * transition.
 */
package com.selnevio.ew.activity.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.contacts.list.NoGroupActivity;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.contact.GroupItem;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.ChahaoyouLoader;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;

import java.util.ArrayList;
import java.util.List;
import com.analytics.agent.EventTracker;

@SuppressLint("HandlerLeak")
public class ManageGroupActivity extends SherlockActivity {
	ChatDatabase dataStore;
	int userId;
	
	private CornerListView groupList;
	/**
	 * Raw lists of GroupItem. Private groups come from the database cursor and public ones come
	 * from ChahaoyouLoader.
	 */
	List groups;
	GroupListAdapter groupAdapter;
	private CornerListView publicGroupList;
	List publicGroups;
	GroupListAdapter publicGroupAdapter;
	ProgressDialog progressDialog;
	AlertDialog alertDialog;
	String pendingText;
	int selectedGroupId, selectedIndex, selectedType;
	TextView publicGroupTagView, groupTagView;
	
	private final int msgCodeOne = 0x001;
	private final int msgCodeTwo = 0x002;
	private final int msgCodeThree = 0x003;
	private final int msgCodeFour = 0x004;
	Handler handler = new ManageGroupHandler(this);

	/**
	 * onCreate assigns both lists before calling these two methods, and they run even when a list
	 * is hidden, so both lists must never be null by then.
	 */
	final void updateGroupList(){
		UiHelper.setListViewHeight(this, groupList, groups.size());
	}
	final void updatePublicGroupList(){
		UiHelper.setListViewHeight(this, publicGroupList, publicGroups.size());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.managegroup);
		UiHelper.setupActionBar(this, true, "管理组织", R.drawable.icon_pre);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR); //设置方向不再随着重力方向变化

		dataStore = ChatDatabase.getInstance(this,"chahaoyou");
		// The login id keys both the cursor query and the public-group load below.
		userId = dataStore.getLoginId();
		
		groupList = (CornerListView) findViewById(R.id.managegroup_grouplist);
		groupList.setVerticalScrollBarEnabled(false);

		publicGroupList = (CornerListView) findViewById(R.id.managegroup_publicgrouplist);
		publicGroupList.setVerticalScrollBarEnabled(false);
		
		Cursor cursor = ChatDatabase.getInstance(this, "chahaoyou").queryGroupNames(userId);
		List groupItems = new ArrayList();
		// Each cursor row becomes one GroupItem of type AppConfig.TYPE_GROUP holding the gid and a
		// name chosen by StringUtils.firstNonEmpty from gname and gname_short.
		while (cursor.moveToNext()) {
			groupItems.add(new GroupItem(AppConfig.TYPE_GROUP,
					cursor.getInt(cursor.getColumnIndex("gid")),
					StringUtils.firstNonEmpty(cursor.getString(cursor.getColumnIndex("gname")), cursor.getString(cursor.getColumnIndex("gname_short")))));
		}
		// Closed once every row is copied into GroupItems, so the cursor is not kept open for the
		// activity's lifetime.
		cursor.close();
		groups = groupItems;
		groupTagView = (TextView) findViewById(R.id.managegroup_tag_group);
		// With no private groups the adapter is never created, so groupAdapter stays null; any
		// code that uses it must allow for that.
		if (groups.size() == 0) {
			groupTagView.setVisibility(View.GONE);
			groupList.setVisibility(View.GONE);
		} else {
			groupAdapter = new GroupListAdapter (this, this, groups);
			groupList.setAdapter(groupAdapter);	
		}
		
		publicGroups = ChahaoyouLoader.loadChahaoyou(this, userId);
		publicGroupTagView = (TextView) findViewById(R.id.managegroup_tag_publicgroup);
		// Same rule for public groups: publicGroupAdapter stays null when the loader returns an
		// empty list.
		if (publicGroups.size() == 0) {
			publicGroupTagView.setVisibility(View.GONE);
			publicGroupList.setVisibility(View.GONE);
		} else {
			publicGroupAdapter = new GroupListAdapter(this, this, publicGroups);
			publicGroupList.setAdapter(publicGroupAdapter);	
		}
		
		// NoGroupActivity is started on top without finishing this one, so returning from it lands
		// back here with both sections hidden.
		if (groups.size() == 0 && publicGroups.size() == 0) {
			startActivity(new Intent(this,NoGroupActivity.class));
		}
		
		updateGroupList();
		updatePublicGroupList();

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	// Back and the Home button both start MainActivity with the same slide transition.
	    	// Returning true below consumes the Back key.
	    	AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				// Unlike Back, the Home item then falls through to super.onOptionsItemSelected,
				// whose result is returned.
				AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
	
}
