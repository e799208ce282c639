/*
 * Shows a web page whose URL and title come in as intent extras, with a progress bar driven by its
 * WebView client. The back key and the home button both leave through one exit path. That path may
 * open another screen, picked by the from extra, before finishing. Pause and resume are reported
 * to the event tracker.
 */
package com.selnevio.ew.activity.setting;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.analytics.agent.EventTracker;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.RegisterActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

public class ReadmeActivity extends SherlockActivity {

	private WebView webView = null;
	ProgressBar progressBar = null;
	private String website = null;
	private String title = "";
	/**
	 * 101 opens registration on exit and 102 opens the main screen. Any other value, including the
	 * default 0, just finishes.
	 */
	private int from = 0;
	
	/**
	 * Shared by the back key and the home button, so both exits follow the same redirect.
	 */
	private void finishWithRedirect(){
		if (from == 101){
			AppHelper.startActivityWithTransition(ReadmeActivity.this,
					RegisterActivity.class, null, R.anim.pushin_fromleft,R.anim.pushout_toright);//前往注册页
		} 
		else if (from == 102){
			AppHelper.startActivityWithTransition(ReadmeActivity.this,
					MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);//前往主页
		}
		
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the theme is in place when the window is created.
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.readme);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		// 显示返回按钮
		UiHelper.setupActionBar(this, true, "", R.drawable.icon_pre);

		// 获取传过来的数据
		Intent intent = getIntent();
		from = intent.getIntExtra("from", 0);
		website = intent.getStringExtra("website");
		// If the title extra is missing, title is null and the concatenation below shows the text
		// null.
		title = intent.getStringExtra("title");
		
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));//title

		progressBar = (ProgressBar) findViewById(R.id.readme_progressBar);

		webView = (WebView) findViewById(R.id.readme_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.setWebChromeClient(new WebChromeClient());
		// The client shows and hides progressBar, so that field is package-visible.
		webView.setWebViewClient(new ReadmeWebViewClient(this));
		webView.loadUrl(website);

	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN) {  
        	finishWithRedirect();
        	// Returning true consumes the key, so the default back handling, which would finish
        	// without the redirect, does not run.
        	return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finishWithRedirect();
			break;
		}

		return super.onOptionsItemSelected(item);
	}
	
	protected void onPause() {
	    super.onPause();
	    EventTracker.onPause(this);
	}

	protected void onResume() {
	    super.onResume();
	    EventTracker.onResume(this);
	}

}
