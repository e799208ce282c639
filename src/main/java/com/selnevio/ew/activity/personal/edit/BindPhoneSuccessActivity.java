/*
 * Shows that the phone number passed in the "phone" extra is now bound and offers a button to log
 * in again. BindSuccessClickListener receives this activity. goToLogin opens LoginActivity with
 * the username from the latest user row in the database, then closes this screen. refreshTask
 * wraps a LogoutTask for this activity but is never run here.
 */
package com.selnevio.ew.activity.personal.edit;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.UiHelper;

public class BindPhoneSuccessActivity extends SherlockActivity {

	private TextView resultText = null;
	private Button bindButton = null;
	private String phone = null;
	
	ChatDatabase database = null;
	int groupId = -1;
	
	/**
	 * 跳转到登录页面，并带上当前账号的用户名
	 */
	static void goToLogin(BindPhoneSuccessActivity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		Cursor cursor = activity.database.getLatestUserCursor();
		try {
			if (cursor != null) {
				// If the cursor is null, no username extra is added and LoginActivity receives
				// none.
				String name = "cursor.getString(cursor.getColumnIndex(username))=========="
						+ cursor.getString(cursor.getColumnIndex("username"));
				intent.putExtra("username", cursor.getString(cursor.getColumnIndex("username")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while reading the column still leads to login, with an empty username.
			intent.putExtra("username", "");
		} finally {
			if (cursor != null) {
				// The finally block closes the cursor on both the success path and the failure
				// path.
				cursor.close();
			}
		}
		activity.startActivity(intent);
		// Finishing after startActivity removes this screen from the back stack, so Back from
		// login does not return to it.
		activity.finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.Theme_SingleIcon);
		setContentView(R.layout.activity_bind_success);
		UiHelper.setupActionBar(this, true, "绑定成功", -1);
		
		database = ChatDatabase.getInstance(this, "chahaoyou");
	    groupId = database.getLoginId();
		
		resultText = (TextView) findViewById(R.id.activity_bind_success_tv);
		bindButton = (Button) findViewById(R.id.activity_bind_success_btn);
		bindButton.setOnClickListener(new BindSuccessClickListener(this));
		
		Bundle bundle = getIntent().getExtras();
		
		// Without a "phone" extra the result text keeps its layout default.
		if(bundle != null && bundle.containsKey("phone")) {
			phone = bundle.getString("phone");
			resultText.setText("您的手机号码" +phone+ "已成功绑定，请用该号码重新登录软件。");
		}
	}

	/**
	 * The task is created with this activity, but nothing in this class posts or runs it.
	 */
	Runnable refreshTask  = new LogoutTask(this);

	/**
     * Activity上按钮的响应方法
     * @param item 选择的菜单项
     * @return 由父类返回
     */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case android.R.id.home :
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
