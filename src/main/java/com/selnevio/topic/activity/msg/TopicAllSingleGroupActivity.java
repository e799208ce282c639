/*
 * Shows every topic posted in one group as a pull-to-refresh list, and lets the user publish,
 * forward or delete topics. onCreate reads the login id and the group id from the intent and
 * titles the action bar. It then gives the list refresh, click and long-click listener objects,
 * each built with this activity. onResume sends message 1 to the handler, which is also built from
 * this activity. loadTopicsFromDb rebuilds the shared topics list from the database and sorts it,
 * and the dialog methods read that list back through selectedPosition. Most fields are
 * package-private, so same-package helper classes holding this activity can reach them.
 */
package com.selnevio.topic.activity.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.TopicInfo;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.lib.view.XListViewTopicUpDown;
import com.selnevio.topic.SingleGroupTopicAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 某个组织下所有话题板块
 */
public class TopicAllSingleGroupActivity extends SherlockActivity {
	private final String tag = "TopicAllSingleGroupActivity";
	Activity context = this;
	XListViewTopicUpDown listView = null;
	/**
	 * Raw list of TopicInfo that loadTopicsFromDb clears and refills; the dialog methods index it
	 * by list position minus one.
	 */
	List topics = new ArrayList();
	SingleGroupTopicAdapter topicAdapter = null;
	ChatDatabase dbHelper = null;
	
	int uid = 0;
	/**
	 * Counts presses of the publish button and is shared by the action view listener and
	 * onOptionsItemSelected; onResume resets it to 0.
	 */
	int publishClickCount=0;
	int gid = 0;
	
	boolean refreshing = false;
	
	private final int stateNormal = 1;
	private final int stateForward = 2;
	static int sTopicCount = 0;
	/**
	 * Static and public, so one value is shared by every instance and readable from other classes;
	 * onCreate puts it back to 0.
	 */
	public static int sListPosition = 0;
	int scrollPosition = 0;
	/**
	 * One more than the index in topics of the topic the latest dialog is about;
	 * resetSelectedPosition sets it back to 0.
	 */
	int selectedPosition = 0;
	Dialog dialog=null;
	
	boolean loadingMore = false;
	AlertDialog alertDialog = null;
	
	public Activity instance = null;
	boolean resumed = false;
	boolean hasLocalAttachment = false;
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(TopicAllSingleGroupActivity.this);
		setContentView(R.layout.activity_single_group_topic);
		instance = this;
		// On a fresh instance dbHelper is null, so this fetches the database instance by name, the
		// same name the forwarding screens use.
		if (dbHelper == null) {
			dbHelper = ChatDatabase.getInstance(TopicAllSingleGroupActivity.this, "chahaoyou");
		}
		uid = dbHelper.getLoginId();
		// A missing gid extra gives 0.
		gid = getIntent().getIntExtra("gid", 0);
		// A null or empty tg_name extra falls back to the string resource title.
		if(null==getIntent().getStringExtra("tg_name")||"".equals(getIntent().getStringExtra("tg_name"))){
			UiHelper.setupActionBar(TopicAllSingleGroupActivity.this, true, context.getResources().getString(R.string.topic_title), R.drawable.icon_pre);
		}else{
			// Names longer than 8 characters are cut to 8 plus an ellipsis: a 10-character name
			// shows its first 8 characters followed by "...", while an 8-character name is shown
			// whole.
			UiHelper.setupActionBar(TopicAllSingleGroupActivity.this, true, getIntent().getStringExtra("tg_name").length()>8?getIntent().getStringExtra("tg_name").substring(0,8)+"...":getIntent().getStringExtra("tg_name"), R.drawable.icon_pre);
		}
		
		listView = (XListViewTopicUpDown) findViewById(R.id.activity_single_group_topic);
		listView.setVisibility(View.VISIBLE);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The refresh header starts with the current time formatted as year-month-day hour:minute.
		listView.setHeaderText(format.format(new Date()).toString());
		listView.setRefreshListener(new TopicAllSingleGroupRefreshListener(this));
		listView.setOnItemClickListener(new TopicListItemClickListener(this));
		listView.setOnItemLongClickListener(new TopicListItemLongClickListener(this));
		// resumed stays false until onResume runs.
		resumed = false;
		sListPosition = 0;//列表位置初始默认为顶
	}
	
	
	/**
	 * Both are field initializers, so they are built when the activity is constructed, before
	 * onCreate sets dbHelper, uid and gid.
	 */
	@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
	Handler handler = new TopicAllSingleGroupHandler(this);
	Runnable topicRunnable = new TopicAllSingleGroupUpdateTask(this);
	
	/**
	 * 获取组织名字
	 */
	final String getGroupName(int uid, int gid) {
		// Returns tg_name from the first row for this user and group, or an empty string when
		// there is no row or reading throws; the finally block closes the cursor either way.
		String gName = "";
		Cursor cursor = dbHelper.getGroupInfo(uid, gid);
		try {
			if (cursor.getCount() > 0 && cursor.moveToNext()) {
				gName = cursor.getString(cursor.getColumnIndex("tg_name"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			gName = "";
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return gName;
	}
	
	/**
	 * 长按话题时显示转发或删除（取消）的对话框
	 */
	void showForwardOrDeleteDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		selectedPosition = position;
		// position comes from the list and is one ahead of the index in topics, so position 1
		// reads topics.get(0); a topic whose id is 0 gets no dialog.
		if (((TopicInfo) topics.get(selectedPosition - 1)).getTopicId() != 0) {
			builder.setTitle("提示");
			// Users who neither own the topic nor are admin or owner of the group only get a
			// cancel button; anyone who passes one of those checks gets delete instead. Forward is
			// offered in both cases.
			if (!dbHelper.hasOwnTopic(uid, gid, ((TopicInfo) topics.get(selectedPosition - 1)).getTopicId())
					&& !dbHelper.isGroupAdmin(uid, gid) && !dbHelper.isGroupOwner(uid, gid)) {
				builder.setMessage("请选择转发或者取消该话题");
				builder.setPositiveButton("取消", new CancelClickListener(this));
			} else {
				builder.setMessage("请选择转发或者删除该话题");
				builder.setPositiveButton("删除", new DeleteTopicClickListener(this));
			}
			builder.setNeutralButton("转发", new RetransmitClickListener(this));
			builder.show();
		}
	}
	
	/**
	 * 保存话题数据到数据库
	 */
	void saveTopic(int uid, JSONObject json, int gid) throws JSONException {
		// Topics are synced before their comments, both from the same JSON object.
		dbHelper.syncTopics(uid, json, gid);
		dbHelper.syncTopicComments(uid, json, gid);
	}
	
	/**
	 * 从数据库加载该组织下的话题并排序
	 */
	void loadTopicsFromDb() {
		int commentTcid = 0;
		String startLog = "开始时间-start----" + System.currentTimeMillis();
		Cursor cursor = dbHelper.getTopicsWithCommentStats(uid, gid);
		// The list is emptied before reading, so afterwards it holds only this query's rows; if
		// reading throws, it keeps the rows added before the failure.
		if (topics.size() != 0) {
			topics.clear();
		}
		try {
			while (cursor.moveToNext()) {
				int tid = cursor.getInt(cursor.getColumnIndex("tid"));
				boolean hasZan;
				// hasZan is true only when have_zan is exactly 1.
				if (cursor.getInt(cursor.getColumnIndex("have_zan")) == 1) {
					commentTcid = cursor.getInt(cursor.getColumnIndex("comment_tcid"));
					hasZan = true;
				} else {
					hasZan = false;
				}
				int forwardTid = cursor.getInt(cursor.getColumnIndex("forward_tid"));
				String forwardTag = cursor.getString(cursor.getColumnIndex("forward_tag"));
				String forwardComment = cursor.getString(cursor.getColumnIndex("forward_comment"));
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				int fromUid = cursor.getInt(cursor.getColumnIndex("from_uid"));
				String fromName = cursor.getString(cursor.getColumnIndex("from_name"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				String content = cursor.getString(cursor.getColumnIndex("content"));
				String attachment = cursor.getString(cursor.getColumnIndex("attachment"));
				String localAttachment = cursor.getString(cursor.getColumnIndex("local_attachment"));
				// A non-null, non-empty local_attachment marks the row as having a local
				// attachment, which is passed to TopicInfo as its last argument.
				if (localAttachment != null && !localAttachment.equals("")) {
					hasLocalAttachment = true;
				} else {
					hasLocalAttachment = false;
				}
				int createTime = cursor.getInt(cursor.getColumnIndex("create_time"));
				int num1 = cursor.getInt(cursor.getColumnIndex("num_1"));
				int num5 = cursor.getInt(cursor.getColumnIndex("num_5"));
				TopicInfo topicData = new TopicInfo(tid, gid, forwardTid, forwardTag, forwardComment, type, fromUid,
						fromName, avatar, content, attachment, localAttachment, createTime, num1, num5, hasZan,
						commentTcid, hasLocalAttachment);
				topics.add(topicData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		String endLog = "end--11111111111---" + System.currentTimeMillis();
		// Sorting is skipped on an empty list; otherwise the order comes from a
		// TopicInfoComparator built with this activity.
		if (topics.size() != 0) {
			System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
			Collections.sort(topics, new TopicInfoComparator(this));
		}
	}
	
	void resetSelectedPosition() {
		selectedPosition = 0;
	}
	
	/**
	 * 显示删除话题的确认对话框
	 */
	void showDeleteConfirmDialog(int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		selectedPosition = position;
		// A non-zero forward tid marks the topic as a forwarded copy; the two messages tell the
		// user whether deleting it also removes the copies in other forums.
		if (((TopicInfo) topics.get(selectedPosition - 1)).getForwardTid() != 0) {
			builder.setMessage("这是转载的话题，删除本话题不会影响其他论坛里的转载。您确定要删除吗？");
			builder.setTitle("提示");
		} else {
			builder.setMessage("删除该话题后其他论坛中的转载也会删除，您确定要删除此话题吗？");
			builder.setTitle("提示");
		}
		// Confirm and cancel reuse the same listener classes as the long-press dialog.
		builder.setPositiveButton("确定", new DeleteTopicClickListener(this));
		builder.setNegativeButton("取消", new CancelClickListener(this));
		builder.show();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.topic_publish_button, menu);
		
		TextView addTopic = (TextView) menu.findItem(R.id.topic_publish_button_id).getActionView().findViewById(R.id.menu_topic_publish_button_layout);
		addTopic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Odd presses open the publish screen for this group and even presses only reset
				// the count: press 1 opens it, press 2 sets the count to 0, press 3 opens it
				// again.
				publishClickCount++;
				if(publishClickCount==1){
					final Intent intent = new Intent(context, Msg_Topic_Issue_Activity.class);
					intent.putExtra("gid", gid);
					startActivity(intent);
				}else if(publishClickCount==2){
					publishClickCount=0;
				}
				
			}
		});
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home: 
				finish();
				break; 
			// Uses the same counter and behaves the same as the action view's click listener
			// above.
			case R.id.menu_topic_publish_button_layout:
				publishClickCount++;
				if(publishClickCount==1){
					final Intent intent = new Intent(context, Msg_Topic_Issue_Activity.class);
					intent.putExtra("gid", gid);
					startActivity(intent);
				}else if(publishClickCount==2){
					publishClickCount=0;
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		resumed = true;
		// Resetting here lets the first press after returning from the publish screen open it
		// again.
		publishClickCount = 0;
		// Sent on every resume, including the first one after onCreate; what message 1 does is
		// decided by the handler.
		handler.sendEmptyMessage(1);
	}
}
