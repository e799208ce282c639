package com.selnevio.topic.activity.msg;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.contact.ProfileFields;
import com.selnevio.lib.utils.adapter.MessageListAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知/活动的讨论（msg_discuss 中 type 2 的评论）：列表、写评论、点一行回复其作者。
 */
public class ActivityMsgDiscuss extends SherlockActivity {
	ChatDatabase dbHelper;
	int uid;
	int mid;
	int gid;
	/** 1 写评论，2 回复 replyTarget */
	int replyMode = 1;
	ProfileFields replyTarget;
	String commentText;
	List profileList = new ArrayList();
	MessageListAdapter adapter;
	ListView listView;
	EditText inputEdit;
	Handler handler = new DiscussHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_msg_discuss);
		UiHelper.setupActionBar(this, true, "讨论", R.drawable.icon_pre);

		dbHelper = ChatDatabase.getInstance(this, "chahaoyou");
		uid = dbHelper.getLoginId();
		mid = getIntent().getIntExtra("mid", 0);
		gid = getIntent().getIntExtra("gid", 0);
		// 打开讨论即视为已看过新评论
		dbHelper.markDiscussionNew(uid, mid);

		Cursor cursor = dbHelper.queryDiscussions(uid, mid);
		try {
			while (cursor.moveToNext()) {
				if (cursor.getInt(cursor.getColumnIndex("type")) != 2) {
					continue;
				}
				ProfileFields comment = new ProfileFields();
				comment.setGrade(cursor.getInt(cursor.getColumnIndex("mcid")));
				comment.setDepartment(cursor.getString(cursor.getColumnIndex("from_uid")));
				comment.setPosition(cursor.getString(cursor.getColumnIndex("to_uid")));
				comment.setCompany(cursor.getString(cursor.getColumnIndex("type")));
				comment.setMajor(cursor.getString(cursor.getColumnIndex("create_time")));
				comment.setSchool(cursor.getString(cursor.getColumnIndex("update_time")));
				comment.setName(cursor.getString(cursor.getColumnIndex("name")));
				comment.setNickname(cursor.getString(cursor.getColumnIndex("to_name")));
				comment.setEmail(cursor.getString(cursor.getColumnIndex("comment")));
				comment.setPhone(cursor.getString(cursor.getColumnIndex("groupby")));
				profileList.add(comment);
			}
		} finally {
			cursor.close();
		}

		listView = (ListView) findViewById(R.id.msg_discuss_list);
		adapter = new MessageListAdapter(this, profileList, dbHelper);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DiscussItemClickListener(this));
		listView.setSelection(adapter.getCount() - 1);
		inputEdit = (EditText) findViewById(R.id.msg_discuss_input);
		inputEdit.setHint("写评论");
		((Button) findViewById(R.id.msg_discuss_send)).setOnClickListener(new SendCommentClickListener(this));
	}

	/** 换回复对象前清掉已输入的内容 */
	final void clearSelection() {
		inputEdit.setText("");
	}

	final void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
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
