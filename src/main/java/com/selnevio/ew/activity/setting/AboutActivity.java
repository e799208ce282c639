package com.selnevio.ew.activity.setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.selnevio.lib.utils.utils.UiHelper;

public class AboutActivity extends SherlockActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed has finished the activity, so this slide to the right
		// replaces the default exit transition.
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}

	private TextView titleView;
	private TextView contentView;
	private TextView websiteHintView;
	private TextView websiteView;
	private RelativeLayout serviceLayout;
	private TextView serviceHintView;
	private TextView serviceView;
	private TextView footView;
	private TextView testView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView, or the window would
		// already be styled with the default theme.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		// 把该Activity放入集合，便于finish
		ExitApplication.getInstance().addActivity(this);

		// Must come before every findViewById below, or those lookups would find no views.
		setContentView(R.layout.about);

		// 标题
		UiHelper.setupActionBar(this, true, "关于" + AppConfig.appName,
				R.drawable.icon_pre);

		titleView = (TextView) findViewById(R.id.about_title);
		titleView.setText("e外 Android 4.2");

		contentView = (TextView) findViewById(R.id.about_content);
		contentView.setText("示例机构版权所有");

		websiteHintView = (TextView) findViewById(R.id.about_website_hint);
		websiteHintView.setText("示例机构官网");

		websiteView = (TextView) findViewById(R.id.about_website);
		websiteView.setText(Html.fromHtml("college.example"));
		// The listener is given this activity so it has a context for its click handling.
		websiteView.setOnClickListener(new OpenWebsiteClickListener(this));

		serviceLayout = (RelativeLayout) findViewById(R.id.about_servicelayout);
		// The listener is on the whole service row, so a tap anywhere on the row triggers it, not
		// only on the number.
		serviceLayout.setOnClickListener(new DialPhoneClickListener(this));

		serviceHintView = (TextView) findViewById(R.id.about_service_hint);
		serviceHintView.setText("联系电话");

		serviceView = (TextView) findViewById(R.id.about_service);
		serviceView.setText("000-0000000");

		footView = (TextView) findViewById(R.id.about_foot);
		footView.setText("技术支持：示例软件工作室");
		// Set visible in code, so the footer shows whatever visibility the layout gives it.
		footView.setVisibility(View.VISIBLE);

		// 服务器地址为测试地址时显示测试标识
		testView = (TextView) findViewById(R.id.about_test);
		if ("http://www.service.example/".equals("http://203.0.113.10:9180/app_test/")) {
			testView.setVisibility(View.VISIBLE);
		}
	}

	// 是actionbar返回键的处理
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {
			// 和onbackpressed中的效果一样
			onBackPressed();
			break;
		}
		}
		// The home item is handled above and is still passed to super; super's result is returned
		// for every item.
		return super.onOptionsItemSelected(item);
	}

	/** 统计api */
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with EventTracker.onResume below, so each visible period of the screen is
		// reported with a start and an end.
		EventTracker.onPause(this);
	}

	/** 统计api */
	@Override
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}

}
