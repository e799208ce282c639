package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.ew.activity.fragment.MsgCatListFragment;
import com.selnevio.lib.config.MessageType;
import com.selnevio.lib.contact.ExpiringItem;
import com.selnevio.lib.utils.adapter.NewsListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;
import com.analytics.agent.EventTracker;

/**
 * 
 * 功能描述：用listview显示推送信息的主界面
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class CustomNewsListActivity extends SherlockActivity {

	private ListView newsListView = null; // 消息列表视图
	private NewsListAdapter newsAdapter = null; // 消息列表适配器
	private ImageView emptyHintView = null; // 列表为空时的提示画面

	private MessageType customType;
	private int messageTypeCode;
	
	int accountId;
	List newsItems;
	ChatDatabase dataStore;

	private String TAG = CustomNewsListActivity.class.getSimpleName();
	private final int defaultPage = 1;

	Handler uiHandler = new CustomNewsHandler(this);

	Runnable loadTask = new UnreadMessageTask(this);


	private void setupViews() {
		this.dataStore = ChatDatabase.getInstance(this, "chahaoyou");
		this.accountId = this.dataStore.getLoginId();
		newsListView = (ListView) this.findViewById(R.id.msg_newslist);
		// 设置列表项的点击动作
		newsListView
				.setOnItemClickListener(new CustomNewsItemClickListener(this));

		// 设置没有记录的时候的提示ui
		emptyHintView = (ImageView) this
				.findViewById(R.id.msg_newslist_emptyhint);
		emptyHintView.setImageResource(R.drawable.hint_news);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setBackgroundDrawable(this.getBaseContext().getResources()
				.getDrawable(R.drawable.bg_actionbar));
		actionbar.setDisplayHomeAsUpEnabled(true);

		this.customType = (MessageType) this.getIntent().getSerializableExtra(
				"customtype");
		String title = "";
		if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG1) {
			title = this.getResources().getString(R.string.custom_title);
			this.messageTypeCode = 12;
		}else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG2) {
			title = this.getResources().getString(R.string.custom_title2);
			this.messageTypeCode = 13;
		}else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG3) {
			title = this.getResources().getString(R.string.custom_title3);
			this.messageTypeCode = 14;
		}else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG4) {
			title = this.getResources().getString(R.string.custom_title4);
			this.messageTypeCode = 31;
		}else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG5) {
			title = this.getResources().getString(R.string.custom_title5);
			this.messageTypeCode = 32;
		}else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG6) {
			title = this.getResources().getString(R.string.custom_title6);
			this.messageTypeCode = 33;
		} else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG7) {
			title = this.getResources().getString(R.string.custom_title7);
			this.messageTypeCode = 34;
		} else if (this.customType == MessageType.MSG_TYPE_CUSTOMMSG8) {
			title = this.getResources().getString(R.string.custom_title8);
			this.messageTypeCode = 35;
		} else if (this.customType == MessageType.MSG_TYPE_DIAO_YAN) {
			// 问卷调研（DiaoyanMsgListActivity）
			title = "问卷调研";
			this.messageTypeCode = 15;
		}
		actionbar.setTitle(Html.fromHtml("<font color='#ffffff'>" + title
				+ "</font>"));
		if (!UiHelper.setHomeIcon(this, R.drawable.icon_pre)) {
			actionbar.setIcon(R.drawable.icon_pre);
		}
	}

	private void loadNewsItems() {
		ExpiringItem item;
		String content;
		this.newsItems = new ArrayList();
		
		Cursor unreadMessages = this.dataStore.queryUnreadActivitiesByType(accountId, this.messageTypeCode);
		while (unreadMessages.moveToNext()) {
			content = unreadMessages.getString(unreadMessages.getColumnIndex("content"));
			item = new ExpiringItem(
		      unreadMessages.getInt(unreadMessages.getColumnIndex("aid")),
			  unreadMessages.getInt(unreadMessages.getColumnIndex("mid")),
			  unreadMessages.getInt(unreadMessages.getColumnIndex("gid")),
			  unreadMessages.getString(unreadMessages.getColumnIndex("image_url")), 
			  unreadMessages.getString(unreadMessages.getColumnIndex("title")), 
			  content, 
			  unreadMessages.getInt(unreadMessages.getColumnIndex("flag_read"))==1, 
			  unreadMessages.getString(unreadMessages.getColumnIndex("url")), 
			  unreadMessages.getInt(unreadMessages.getColumnIndex("flag_signup"))==1, 
			  unreadMessages.getInt(unreadMessages.getColumnIndex("need_execute_flag"))==1);
			this.newsItems.add(item);
		}
		unreadMessages.close();

		Cursor readMessages = this.dataStore.queryReadActivitiesByType(accountId,
				this.messageTypeCode);
		while (readMessages.moveToNext()) {
			content = readMessages.getString(readMessages.getColumnIndex("content"));
			item = new ExpiringItem(
				readMessages.getInt(readMessages.getColumnIndex("aid")), 
				readMessages.getInt(readMessages.getColumnIndex("mid")), 
				readMessages.getInt(readMessages.getColumnIndex("gid")),
			    readMessages.getString(readMessages.getColumnIndex("image_url")), 
			    readMessages.getString(readMessages.getColumnIndex("title")), 
			    content, 
			    readMessages.getInt(readMessages.getColumnIndex("flag_read"))==1, 
			    readMessages.getString(readMessages.getColumnIndex("url")), 
			    readMessages.getInt(readMessages.getColumnIndex("flag_signup"))==1, 
			    readMessages.getInt(readMessages.getColumnIndex("need_execute_flag"))==1);
			this.newsItems.add(item);
		}
		readMessages.close();
	}

	private void showNews() {

		if (this.newsItems.size() > 0) {
			this.newsAdapter = new NewsListAdapter(this, this.newsItems);
			newsListView.setAdapter(newsAdapter);// 设置数据源
			newsListView.setVisibility(View.VISIBLE);
			emptyHintView.setVisibility(View.GONE);
		} else {
			newsListView.setVisibility(View.GONE);
			emptyHintView.setVisibility(View.VISIBLE);
		}
	}

	private void returnToMain() {
		this.dataStore.markActivitiesReadByType(this.accountId, this.messageTypeCode);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("default_page", 2);
		this.startActivity(intent);
		this.overridePendingTransition(R.anim.pushin_fromleft,
				R.anim.pushout_toright);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		this.returnToMain();

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		// 加载主界面布局

		this.setContentView(R.layout.msg_newslist);

		setupViews();

		this.loadNewsItems();
		this.showNews();

		(new Thread(this.loadTask)).start();

	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		this.setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem pItem) {
		switch (pItem.getItemId()) {
		case android.R.id.home:
			this.returnToMain();
			break;
		}
		return super.onOptionsItemSelected(pItem);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		NotificationManager manager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		super.onResume();
		if (null != getIntent().getSerializableExtra("customtype")
				&& this.customType != (MessageType) getIntent()
						.getSerializableExtra("customtype")) {
			setupViews();

			this.loadNewsItems();
			this.showNews();

			(new Thread(this.loadTask)).start();
		}

		EventTracker.onResume(this);
	}

	@Override
	protected void onStop() {

		if (null != MsgCatListFragment.instance) {
			MsgCatListFragment.instance.refreshUnreadBadge();
		}

		super.onStop();
	}

}
