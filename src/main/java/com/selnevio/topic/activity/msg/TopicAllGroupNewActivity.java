package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.personaledit.ContactInfo;
import com.selnevio.topic.GroupTopicAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展示新话题评论，根据推送或跳转传来的参数加载数据
 * */
@SuppressLint("HandlerLeak")
public class TopicAllGroupNewActivity extends SherlockActivity {

	private final String logTag = "TopicAllGroupNewActivity";
	Activity activity = this;
	
	/**
	 * 自定义适配器
	 * */
	GroupTopicAdapter commentAdapter = null;
	ListView listView = null;
	/**
	 * 列表数据
	 * */
	ArrayList commentList = new ArrayList();

	ChatDatabase database = null;

	int userId = 0;

	NotificationManager notificationManager;

	int unusedCountA = 0;
	int unusedCountB = 0;

	private boolean paused = false;
	ContactInfo comment = null;

	/**
	 * 从Intent中获得的数据
	 * */
	private int gid = 0;
	int tcid = 0;
	private int type = 0;
	int tid = 0;

	private String reloadFlag = null;

	// 标记从哪里跳转而来
	private String fromClass = null;

	/**
	 * Handler消息标记
	 * */
	private final int MSG_LOAD = 0x01;
	private final int MSG_REFRESH = 0x02;
	private final int MSG_EXTRA = 0x03;

	/**
	 * Handler对象
	 * */
	@SuppressLint("SimpleDateFormat")
	Handler handler = new TopicAllGroupNewHandler(this);

	/**
	 * 对话框
	 * */
	Dialog dialog = null;

	/**
	 * 刷新页面
	 * */
	private void refreshData() {
		// When offline, nothing is loaded and the comment is not marked read. Only a toast is
		// shown.
		if (HttpHelper.isNetworkAvailable(activity)) {
			String log = "loginUid----" + userId + "     ----mIntGetIntentGid="
					+ gid + "--------mIntGetIntentTid------" + tid;
			// 如果不是跳转而来，则先在数据库中查找话题
			if (fromClass == null || fromClass.equals("")) {
				if (database.hasTopicRecord(userId, gid, tid)) {
					// 如果标识不为空，则重新加载
					if (reloadFlag != null && reloadFlag.equals("reload")) {
						new TopicUpdateLoadTask(this).execute("");
					}
				} else {
					new SingleTopicLoadTask(this).execute("");
				}

			} else {
				// 如果是跳转而来
				new TopicUpdateLoadTask(this).execute("");
			}

			// This runs right after the tasks start, without waiting for their result.
			database.markTopicRead(userId, tid, tcid);
		} else {
			Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 从数据库读取评论列表
	 * */
	static void loadComments(TopicAllGroupNewActivity activity) {
		// The list is rebuilt from the database on every call. The comment field ends up holding
		// the last row read.
		if (activity.commentList != null && activity.commentList.size() > 0) {
			activity.commentList.clear();
		}
		String log = "start------" + System.currentTimeMillis();
		Cursor cursor = activity.database.getUnreadComments(activity.userId);
		log = "cursor-测试---" + cursor.getCount();
		while (cursor.moveToNext()) {
			activity.comment = new ContactInfo();
			activity.comment.setStart(cursor.getInt(cursor.getColumnIndex("comment_tid")));
			activity.comment.setEnd(cursor.getInt(cursor.getColumnIndex("comment_gid")));
			activity.comment.setStep(cursor.getInt(cursor.getColumnIndex("comment_type")));
			activity.comment.setLimit(cursor.getInt(cursor.getColumnIndex("comment_tcid")));
			activity.comment.setTitle(cursor.getString(cursor.getColumnIndex("comment_avatar")));
			activity.comment.setSubtitle(cursor.getString(cursor.getColumnIndex("comment_from_name")));
			activity.comment.setUrl(cursor.getString(cursor.getColumnIndex("comment_content")));
			activity.comment.setCount(cursor.getInt(cursor.getColumnIndex("comment_create_time")));
			activity.comment.setLabel(cursor.getString(cursor.getColumnIndex("topic_content")));
			activity.comment.setNote(cursor.getString(cursor.getColumnIndex("topic_attachment")));
			activity.commentList.add(activity.comment);
		}
		cursor.close();
		log = "end------" + System.currentTimeMillis();
	}

	/**
	 * 保存服务器返回的话题数据
	 * */
	static void saveTopicResult(TopicAllGroupNewActivity activity, int uid,
			JSONObject json) throws JSONException {
		// Topics are saved before comments, using flag 0. The other topic screen passes 1.
		activity.database.syncTopics(uid, json, 0);
		activity.database.syncTopicComments(uid, json, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);

		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		
		setContentView(R.layout.activity_all_group_topic_new);

		UiHelper.setupActionBar(this, true, "消息列表", R.drawable.icon_pre);

		if (database == null) {
			database = ChatDatabase.getInstance(this, "chahaoyou");
		}

		userId = database.getLoginId();

		notificationManager = (NotificationManager) activity
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		// This clears every notification this app has posted, not only those for this topic.
		notificationManager.cancelAll();

		listView = (ListView) findViewById(R.id.group_topic_new_listView);

		listView.setVisibility(View.VISIBLE);

		listView.setOnItemClickListener(new TopicAllGroupNewItemClickListener(this));

		// 初始化数据
		readIntentExtras();

		// 刷新机制网络等
		refreshData();

	}

	/***
	 * 读取Extra参数
	 * */
	private void readIntentExtras() {

		// get parameters from intent.
		final Intent intent = getIntent();
		// Missing extras give 0 for the ids and null for reload and fromClass.
		type = intent.getIntExtra("type", 0);
		gid = intent.getIntExtra("gid", 0);
		tcid = intent.getIntExtra("tcid", 0);
		tid = intent.getIntExtra("tid", 0);
		reloadFlag = intent.getStringExtra("reload");
		fromClass = intent.getStringExtra("fromClass");
		String log = "mIntGetIntentType---" + type;
		log = "mIntGetIntentGid---" + gid;
		log = "mIntGetIntentTid---" + tid;
		log = "mIntGetIntentTcid---" + tcid;

	}

	// 创建菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}

		// Only a back key-down closes the screen; other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets onResume read the extras of the newest launch.
		setIntent(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			finish();

			break;

		default:
			break;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();

		/**
		 * 暂停后返回或Intent中带有reload参数时，重新读取参数并刷新页面
		 * */
		if (paused || intent.getStringExtra("reload") != null
				&& !intent.getStringExtra("reload").equals("")) {

			// Because && binds tighter than ||, this runs when paused, or when reload is
			// non-empty. On a first launch with reload set, refreshData runs both here and in
			// onCreate.
			readIntentExtras();

			// 刷新数据
			refreshData();

		}

		// The adapter stays null until it is assigned, so redraws before that are skipped.
		if (commentAdapter != null)
			commentAdapter.notifyDataSetChanged();

	}

}
