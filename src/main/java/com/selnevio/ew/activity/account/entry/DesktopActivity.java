/*
 * Landing screen for users without a login, with register and login buttons that each open their
 * screen and finish this one. The action bar hides its home icon and title; the app name appears
 * instead in a custom action view inflated from the desktop menu. Back exits the whole app through
 * ExitApplication, and resume and pause are reported to EventTracker.
 */
package com.selnevio.ew.activity.account.entry;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.config.AppConfig;
import com.analytics.agent.EventTracker;

public class DesktopActivity extends SherlockActivity {
	
	private TextView titleView = null;
	private TextView registerButton = null;
	private TextView loginButton = null;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		// Set before super.onCreate so the theme applies to the views created afterwards.
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.desktop);
		
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getBaseContext().getResources().getDrawable(
				R.drawable.bg_actionbar));
		bar.setDisplayHomeAsUpEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowTitleEnabled(false);
		// Fixes the orientation so it ignores the device's rotation sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		registerButton = (TextView) findViewById(R.id.desktop_register);
		registerButton
				.setOnClickListener(new DesktopRegisterClickListener(this));
		
		loginButton = (TextView) findViewById(R.id.desktop_login);
		loginButton.setOnClickListener(new DesktopLoginClickListener(this));
	}
	
	@Override  
    public boolean onCreateOptionsMenu(Menu menu) {   
		 getSupportMenuInflater().inflate(R.menu.desktop, menu);
	     MenuItem item = menu.findItem(R.id.desktop_menu_content);
	     View viewBasket = item.getActionView();
	     // titleView stays null until the menu has been inflated here.
	     titleView = (TextView) viewBasket.findViewById(R.id.ab_title);
	     titleView.setText(AppConfig.appName);
	     return super.onCreateOptionsMenu(menu);   
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reacts only to the ACTION_DOWN of back and returns true, so the default back handling
		// that finishes the activity never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			ExitApplication.getInstance().exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
