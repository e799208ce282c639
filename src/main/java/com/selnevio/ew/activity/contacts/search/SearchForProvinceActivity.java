/*
 * Province picker that reads every province from ChatDatabase into a list of maps with "pid" (as
 * text) and "pname" keys and shows the names in a CornerListView. Item clicks go to
 * SearchForProvinceItemClickListener, built with this activity. The Up button starts
 * SearchActivity without extras.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ListViewUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchForProvinceActivity extends SherlockActivity{
	private CornerListView provinceList = null;
	/**
	 * Package-private, unlike the other fields, so code in this package can read the map at a
	 * clicked position.
	 */
	List provinces = null;
	private ChatDatabase db = null;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit_province);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>选择省份</font>"));
		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre)){
			actionBar.setIcon(R.drawable.icon_pre);
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
	
		db = ChatDatabase.getInstance(this, "chahaoyou");
		
		provinceList = (CornerListView)findViewById(R.id.personaledit_provinces);
		
		Cursor cursor = db.queryProvinces();
		provinces = new ArrayList();
		Map map;
		while(cursor.moveToNext()){
			map = new HashMap();
			// pid is stored as a String, so whoever reads it must parse it back to an int.
			map.put("pid", cursor.getInt(cursor.getColumnIndex("pid"))+"");
			map.put("pname", cursor.getString(cursor.getColumnIndex("pname")));
			provinces.add(map);
		}
		cursor.close();
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, provinces, R.layout.cornerlist_item,
				new String[]{"pname"}, new int[]{R.id.cornerlist_item_setting});
		provinceList.setAdapter(listItemAdapter);
		ListViewUtils.setListHeightSimple(provinceList);
		provinceList.setOnItemClickListener(new SearchForProvinceItemClickListener(this));
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This screen is not finished here, so it stays on the back stack under the new
			// SearchActivity.
			Intent intent = new Intent(SearchForProvinceActivity.this,SearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
			break;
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
