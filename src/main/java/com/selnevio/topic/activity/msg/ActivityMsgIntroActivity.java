package com.selnevio.topic.activity.msg;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ActivityInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * 活动介绍：显示 msg_activity 的内容（HTML）或链接。extras：aid，可选 title、content（缺省时按 aid 读库）。
 */
public class ActivityMsgIntroActivity extends SherlockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_msg_intro);

		ActivityInfo info = new ActivityInfo(getIntent().getIntExtra("aid", 0), ChatDatabase.getInstance(this, "chahaoyou"));
		String title = getIntent().getStringExtra("title");
		UiHelper.setupActionBar(this, true, title != null && !title.equals("") ? title : "活动介绍", R.drawable.icon_pre);

		String content = getIntent().getStringExtra("content");
		if (content == null || content.equals("")) {
			content = info.getContent();
		}
		WebView webView = (WebView) findViewById(R.id.msg_activity_intro_webview);
		if (content != null && !content.equals("")) {
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		} else if (info.getUrl() != null && !info.getUrl().equals("")) {
			webView.loadUrl(info.getUrl());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
		}
		return super.onOptionsItemSelected(item);
	}
}
