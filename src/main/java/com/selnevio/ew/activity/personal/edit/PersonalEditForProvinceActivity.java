/*
 * Lists the provinces stored in the local chat database so the user can pick one. onCreate styles
 * the action bar, reads every province row into a list of maps and binds their names to a
 * CornerListView. Item clicks go to PersonalEditProvinceItemClickListener. The home button acts as
 * back, and pause and resume are reported to EventTracker.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.ListViewUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.CornerListView;
import com.analytics.agent.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省份
 */
public class PersonalEditForProvinceActivity extends SherlockActivity {

	private CornerListView provinceListView = null;
	/**
	 * One map per province, holding "pid" as a string and "pname". It is the adapter's data, so a
	 * row's position in the list is also its index here. The field is package-visible, so other
	 * classes in this package can read it.
	 */
	List provinces = null;
	private ChatDatabase databaseHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the window is created with it.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.personaledit_province);
		ActionBar bar = getSupportActionBar();
		Drawable backgroundDrawable = this.getBaseContext().getResources()
				.getDrawable(R.drawable.bg_actionbar);
		bar.setBackgroundDrawable(backgroundDrawable);
		bar.setDisplayHomeAsUpEnabled(true);
		// Falls back to the action bar's own icon when UiHelper reports that it could not set the
		// home icon.
		if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre))
			bar.setIcon(R.drawable.icon_pre);
		bar.setTitle(Html.fromHtml("<font color='#ffffff'>选择省份</font>"));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		databaseHelper = ChatDatabase.getInstance(this, "chahaoyou");
		provinceListView = (CornerListView) findViewById(R.id.personaledit_provinces);
		Cursor cur = databaseHelper.queryProvinces();
		// 获取列表中的省份
		provinces = new ArrayList();
		// Copies each row before the cursor is closed and turns the int pid into a string, so pid
		// 11 is stored as "11".
		while (cur.moveToNext()) {
			Map map = new HashMap();
			map.put("pid", cur.getInt(cur.getColumnIndex("pid")) + "");
			map.put("pname", cur.getString(cur.getColumnIndex("pname")));
			provinces.add(map);
		}
		// The cursor is closed here because the rows now live in provinces and the adapter never
		// reads the cursor.
		cur.close();
		// 实例一个适配器
		SimpleAdapter adapter = new SimpleAdapter(PersonalEditForProvinceActivity.this,
				provinces, R.layout.cornerlist_item, new String[] { "pname" },
				new int[] { R.id.cornerlist_item_setting });
		provinceListView.setAdapter(adapter);
		// Runs after setAdapter, so the helper works on a list that already has its rows.
		ListViewUtils.setListHeightSimple(provinceListView);
		provinceListView
				.setOnItemClickListener(new PersonalEditProvinceItemClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		// Home becomes a back press, and the item is still passed on to the superclass.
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
