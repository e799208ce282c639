/*
 * Waits for the phone to be shaken and then runs shakeRunnable on a background thread for the
 * group given by the "gid" extra. A fresh ShakeDetector with a FindLostPeopleInviteCallback
 * listener is set up in each onResume and detached in onStop. startShake vibrates, animates, plays
 * a sound and starts the query thread only while shakeThread is null; clearShakeThread sets it
 * back to null so that a later shake can query again. The static resultList, foundList and
 * shakeLightAnim are shared beyond this instance; FindLostPeopleInviteActivity builds its contact
 * list from resultList.
 */
package com.selnevio.ew.activity.contacts.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.sensor.ShakeDetector;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.RotateAnimator;
import com.selnevio.lib.utils.utils.UiHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class FindLostPeopleActivity extends SherlockActivity {
	
	ImageView shakeLight;
	ImageView noResultIcon;
	TextView hintText;
	
	/**
	 * volatile, so that the null written by clearShakeThread on one thread is seen by the
	 * unsynchronized check at the top of startShake on another.
	 */
	volatile Thread shakeThread;
	/**
	 * Static, so one reference is shared by all instances; onDestroy clears it only when it still
	 * points at that instance's view.
	 */
	public static ImageView shakeLightAnim;
	
	private final String shakeHintText = "摇晃一下\n帮助组织寻找失去联系的人";
	private final String noResultText = "没有摇到结果\n试试换个组织";
	
	ChatDatabase database;
	List phoneNumbers;
	int userId;
	int groupId;
	
	public static List foundList;
	/**
	 * Replaced with a new empty list in each onCreate, which drops the results of any earlier
	 * visit.
	 */
	public static List resultList;
	
	private final int shakeIntervalMs = 2000;
	private final int shakeLimit = 1;
	
	Handler handler = new FindLostPeopleHandler(this);
	Runnable shakeRunnable = new FindLostPeopleQueryRunnable(this);
	
	private ShakeDetector shakeDetector;
	
	static void clearShakeThread(FindLostPeopleActivity activity) {
		activity.shakeThread = null;
	}
	
	//摇动后震动、播放动画和声音，并启动查询线程
	static void startShake(FindLostPeopleActivity activity) {
		// The outer check skips vibration, animation and sound while a query thread exists. The
		// re-check inside the lock means two callers that both passed the first check still start
		// at most one thread.
		if (activity.shakeThread == null) {
			Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
			// When the activity returns no vibrator service, the application context is asked
			// instead.
			if (vibrator == null) {
				vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(400L);
			
			RotateAnimator.animateToggle(shakeLightAnim, activity.shakeLight);
			activity.noResultIcon.setVisibility(View.GONE);
			AppHelper.playRawSound(activity, R.raw.sound_shake);
			
			synchronized (activity.shakeRunnable) {
				if (activity.shakeThread == null) {
					activity.shakeThread = new Thread(activity.shakeRunnable);
					activity.shakeThread.start();
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.pushin_fromleft, R.anim.pushout_toright);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_SingleIcon);
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		setContentView(R.layout.find_people);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		//标题栏
		UiHelper.setupActionBar(this, true, "收集通讯录", R.drawable.icon_pre);
		
		//初始化
		database = ChatDatabase.getInstance(this, "chahaoyou");
		
		userId = database.getLoginId();
		
		// When the "gid" extra is absent, the group id defaults to 1.
		groupId = getIntent().getIntExtra("gid", 1);
		
		resultList = new ArrayList();
		
		//视图
		shakeLightAnim = (ImageView) findViewById(R.id.find_people_icon_shake_light_anim);
		shakeLight = (ImageView) findViewById(R.id.find_people_icon_shake_light);
		noResultIcon = (ImageView) findViewById(R.id.find_people_icon_shake_noresult);
		hintText = (TextView) findViewById(R.id.find_people_hint);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.find_people, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.find_people_menu_about:
			AppHelper.startActivityWithTransition(this, FindLostPeopleAboutActivity.class, null, R.anim.pushin_fromright, R.anim.pushout_toleft);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// A new detector is built on every resume. onStop clears its listener and unregisters it,
		// so shakes are not handled while the screen is stopped.
		shakeDetector = new ShakeDetector(this);
		shakeDetector.setListener(new FindLostPeopleInviteCallback(this));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		//反注册重力仪
		shakeDetector.setListener(null);
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(shakeDetector);
	}
	
	@Override
	protected void onDestroy() {
		// The comparison stops an older instance that is destroyed after a newer one from clearing
		// the newer instance's view reference.
		if (shakeLightAnim == findViewById(R.id.find_people_icon_shake_light_anim)) {
			shakeLightAnim = null;
		}
		super.onDestroy();
	}
	
}
