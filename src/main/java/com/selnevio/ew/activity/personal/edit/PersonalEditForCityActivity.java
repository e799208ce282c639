/*
 * Lists the cities of the province whose id arrives in the "pid" extra and lets the user pick one.
 * Each city row from the database becomes a map holding "id" (the cid as a string) and "city" (the
 * name), and SimpleAdapter shows only "city". A click is handled by
 * PersonalEditCityItemClickListener, which holds this activity and so can read provinceId,
 * provinceName and cities. The activity reports resume and pause to EventTracker.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.SimpleAdapter;

import com.analytics.agent.EventTracker;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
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

public class PersonalEditForCityActivity extends SherlockActivity{

	private CornerListView cityList = null;
	List cities = null;
	int provinceId = 0;
	String provinceName = null;
	private ChatDatabase database = null;
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit_city);
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle(Html.fromHtml("<font color='#ffffff'>选择城市</font>"));
		// The icon is set only when UiHelper.setHomeIcon returns false.
		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
			ab.setIcon(R.drawable.icon_pre);
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		database = ChatDatabase.getInstance(this, "chahaoyou");
		
		Intent intent = getIntent();
		// A missing "pid" gives 0 and a missing "pname" gives null, and both are used as they are.
		provinceId = intent.getIntExtra("pid", 0);
		provinceName = intent.getStringExtra("pname");
		cityList = (CornerListView) findViewById(R.id.personaledit_cities);
	
		Cursor cursor=database.queryCities(provinceId);
		cities = new ArrayList();
		while(cursor.moveToNext()) {
			Map cityItem = new HashMap();
			// The city id is stored as a string, so readers of cities get a String, not an int.
			cityItem.put("id",""+cursor.getInt(cursor.getColumnIndex("cid")));
			cityItem.put("city", cursor.getString(cursor.getColumnIndex("cname")));
			cities.add(cityItem);
		}
		// The rows are copied into maps first, so the cursor can be closed before the adapter is
		// set.
		cursor.close();
		// Only the "city" key is bound to the row text; "id" stays in the map for the click
		// listener.
		SimpleAdapter adapter = new SimpleAdapter(this, cities, R.layout.cornerlist_item, new String[] {"city"},new int[] {R.id.cornerlist_item_setting});
		cityList.setAdapter(adapter);
		ListViewUtils.setListHeightSimple(cityList);
		cityList.setOnItemClickListener(new PersonalEditCityItemClickListener(this));
	}

	/**
	 * Activity上按钮的响应方法
	 * @param item 选择的菜单项
	 * @return 由父类返回 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home goes through onBackPressed, so it does the same as the hardware Back key.
			onBackPressed();
			break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Public static and not read or written anywhere in this class.
	 */
	public static Class activityClass;
	
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}
}
