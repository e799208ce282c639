package com.selnevio.ew.activity.contacts.list;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.managepw.ResetPwActivity;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.ew.activity.personal.edit.PassTestActivity;
import com.selnevio.lib.contact.TransitionAnim;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.UiHelper;

/**
 * Account management screen with three actions: reset password, bind phone and log out. All three
 * click listeners are routed through onClick by view id.
 */
public class AcountAdminActivity extends SherlockActivity implements android.view.View.OnClickListener{
	private TextView resetPwButton;
	private TextView logoutButton;
	private TextView bindPhoneButton;
	private NotificationManager notificationManager; 
	com.selnevio.lib.utils.database.ChatDatabase dataStore=null; 
	int savedValue = -1;
	private Context context = this;
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	    	//重置密码
		    case R.id.resetpw_submit:
		            Intent resetpw  = new Intent(this,ResetPwActivity.class);
		            TransitionAnim.setTransitionAnims();
		            startActivity(resetpw);
		      break;
		    //绑定手机号码
		    case R.id.bind_phone:
		        Intent bindphone  = new Intent(this,PassTestActivity.class);
		        startActivity(bindphone);
		  break;
		    //注销当前账号
		   case R.id.logout: 
			   // Local state is cleared before the login screen starts: the login id set to -1,
			   // first_open set to "0", the upload flag turned off, and all notifications
			   // cancelled.
			   Toast.makeText(this, "注销成功！", Toast.LENGTH_SHORT).show();
			   	
				// update user status
				dataStore.setLoginId(-1);
				dataStore.setConfigValue("first_open", "0");
				MyDialogActivity.uploading = false;
				notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
				notificationManager.cancelAll();
				//show logon activity
				Intent startupIntent = new Intent(this, LoginActivity.class);
				
				// The user row is read after the login id is cleared, so the username handed to
				// LoginActivity is whatever queryUser still returns at that point. On any
				// exception the extra is set to "" instead.
				Cursor cursor = dataStore.getLatestUserCursor();
				try{
				if(cursor!=null){
					String str4 = "cursor.getString(cursor.getColumnIndex(username))=========="+cursor.getString(cursor.getColumnIndex("username"));
					startupIntent.putExtra("username", cursor.getString(cursor.getColumnIndex("username")));
				}
				}catch(Exception e){e.printStackTrace();String cursor3 = "cursor------3333------"+cursor;
				startupIntent.putExtra("username", "");}
				finally {
				    // The cursor is closed on both the success path and the exception path.
				    if(cursor!=null)	
				    	cursor.close();
				}
				// The login screen is started and this activity finished before the background
				// logout task is launched, so the UI does not wait for it.
				startActivity(startupIntent);
				finish();
				
				//run the logout task in the background
				Thread LogoutThread = new Thread(logoutTask);
				LogoutThread.start();
		      break;
	      }
	    }
	    /**
	     * Built when the activity object is constructed, and holds a reference to this activity.
	     */
	    Runnable logoutTask =new LogoutTask(this);
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setTheme(R.style.Theme_SingleIcon);
		setContentView(R.layout.acount_admin);
		UiHelper.setupActionBar(this, true, "账号管理", R.drawable.icon_pre);
		dataStore = ChatDatabase.getInstance(this, "chahaoyou");
		
		//Activate button
		resetPwButton=(TextView)findViewById(R.id.resetpw_submit);
		logoutButton=(TextView)findViewById(R.id.logout);
		bindPhoneButton=(TextView)findViewById(R.id.bind_phone);
		resetPwButton.setOnClickListener(this);   
		logoutButton.setOnClickListener(this);  
		bindPhoneButton.setOnClickListener(this);
		// Read once at creation and not refreshed afterwards.
		savedValue = dataStore.getLoginId();			
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
			finish();
			return true;
		}
		// Only back is consumed. Back opens MainActivity with a slide animation,
		// and this method finishes the activity.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
			case android.R.id.home:
				AppHelper.startActivityWithTransition(this, MainActivity.class, null, R.anim.pushin_fromleft, R.anim.pushout_toright);
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
}
