/*
 * City picker for one province: it reads the province id and name from the "pid" and "pname"
 * extras and lists that province's cities from ChatDatabase. The list's first row is a synthetic
 * "all" entry with id 0. Picking a row, or pressing back, calls selectCity, which starts
 * SearchActivity with both the province and the chosen city and closes this screen.
 */
package com.selnevio.ew.activity.contacts.search;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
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

public class SearchForCityActivity extends SherlockActivity{
	private CornerListView cityList = null;
	private List cities = null;
	private int provinceId = 0;
	private String provinceName = null;
	private ChatDatabase db = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit_city);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.bg_actionbar));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>选择城市</font>"));
		if(!UiHelper.setHomeIcon(this, R.drawable.icon_pre)){
			actionBar.setIcon(R.drawable.icon_pre);
		}
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		db = ChatDatabase.getInstance(this, "chahaoyou");
		
		Intent intent = getIntent();
		// A missing "pid" extra becomes 0, and the city query runs with that value.
		provinceId = intent.getIntExtra("pid", 0);
		provinceName = intent.getStringExtra("pname");
		
		
		cityList = (CornerListView)findViewById(R.id.personaledit_cities);
		
		// Each entry is a map of two strings: "id" is cid as text and "value" is the label, which
		// SimpleAdapter binds into the row's text view.
		Cursor cursor = db.queryCities(provinceId);
		cities = new ArrayList();
		Map map = new HashMap();
		map.put("id", "0");
		// Concatenating with "" turns the parsed HTML into its plain text, so the stored label
		// carries no color span.
		map.put("value", "" + Html.fromHtml("<font color=\"#82B115\">全部</font>"));
		cities.add(map);
		while(cursor.moveToNext()){
			map = new HashMap();
			map.put("id", cursor.getInt(cursor.getColumnIndex("cid"))+"");
			map.put("value", cursor.getString(cursor.getColumnIndex("cname")));
			cities.add(map);
		}
		cursor.close();
		
		SimpleAdapter listItemAdapter = new SimpleAdapter(this, cities, R.layout.cornerlist_item,
				new String[]{"value"}, new int[]{R.id.cornerlist_item_setting});
		cityList.setAdapter(listItemAdapter);
		ListViewUtils.setListHeightSimple(cityList);
		cityList.setOnItemClickListener(new SearchForCityItemClickListener(this));
	}
	
	/**
	 * which is an adapter position. Because the adapter wraps the cities list directly, it indexes
	 * that same list, and position 0 sends cid 0. The id text is parsed back to an int, so it must
	 * hold digits.
	 */
	final void selectCity(int which){
		Intent intent  = new Intent(this, SearchActivity.class);
		intent.putExtra("pid", provinceId);
		intent.putExtra("pname", provinceName);
		intent.putExtra("cid", Integer.parseInt((String)((Map)this.cities.get(which)).get("id")));
		intent.putExtra("cname", (String)((Map)cities.get(which)).get("value"));
		
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back picks row 0, the "all" entry, instead of plainly closing. Other keys are passed on.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			this.selectCity(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Unlike selectCity, this starts SearchActivity with no province or city extras and does
		// not finish this screen.
		case android.R.id.home:
			Intent intent = new Intent(SearchForCityActivity.this,SearchActivity.class);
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
