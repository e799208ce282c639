/*
 * Shows the first-run guide pager or forwards straight on, depending on the first-login flag and
 * the entry_type extra from EntryActivity. On a first run it builds up to five guide pages from
 * AppConstants.guideCount plus a closing start page. The next screen is fixed up front for types
 * 1283 and 1281 and is left to GuideLoadTask otherwise. navigationReady and nextActivity are the
 * shared state that enterNextScreen uses: it dismisses any dialog, refreshes the autoStart flags
 * and starts nextActivity. Dragging on the last page posts jumpTask after the long-press timeout.
 */
package com.selnevio.ew.activity.account.entry;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.adapter.PageAdapter;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.ContactsListLoader;
import com.selnevio.lib.utils.utils.UiHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.analytics.agent.EventTracker;

public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnTouchListener{
	
	private Context context = WelcomeActivity.this;
	
	private LinearLayout mainLayout;
	
	ViewPager guidePager = null;
	private PageAdapter guideAdapter = null;
	private LayoutInflater inflater = null;
	List guidePages = null;
	/**
	 * Holds the last scroll state passed to onPageScrollStateChanged, not a page index.
	 */
	int currentPage = -1;
	Handler handler = new Handler();
	
	private ImageView guide1Picture = null;
	private ImageView guide2Picture = null;
	private ImageView guide3Picture = null;
	private ImageView guide4Picture = null;
	private ImageView guide5Picture = null;
	private ImageView startPicture = null;
	/**
	 * Each guide block overwrites this field, so only the last decoded bitmap is kept and recycled
	 * in onDestroy.
	 */
	private Bitmap guideBitmap = null;
	private InputStream guideStream = null;
	private final static int longPressTimeout = ViewConfiguration.getLongPressTimeout();
	
	ChatDatabase database = null;
	ProgressDialog progressDialog = null;
	ContactsListLoader utilHelper;
	
	int entryType = 0;
	/**
	 * True once nextActivity is known without waiting for the loader.
	 */
	boolean navigationReady = false;
	int guidePageCount = 0;
	Class<?> nextActivity = null;

	Runnable loadTask = new GuideLoadTask(this);
	Runnable jumpTask = new GuideLeaveListener(this);
	
	@Override
	public final void onPageSelected(int arg0) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	/**
	 * State 1 is ViewPager.SCROLL_STATE_DRAGGING. For example, with guideCount 3 there are four
	 * pages, and dragging while on index 3 posts jumpTask. Every such drag posts another one.
	 */
	@Override
	public final void onPageScrollStateChanged(int position) {
		currentPage = position;
		if ((guidePager.getCurrentItem() == guidePages.size() - 1) && position == 1) {
			handler.postDelayed(jumpTask, longPressTimeout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.welcome);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		
		database = ChatDatabase.getInstance(this, "chahaoyou");
		utilHelper = new ContactsListLoader(this);
		
		mainLayout = (LinearLayout) findViewById(R.id.welcome_main);
		UiHelper.fitLayoutToScreen(mainLayout, this);
		
		// Defaults to 0 when EntryActivity sent no extra.
		entryType = this.getIntent().getIntExtra("entry_type", 0);
		
		if (database.isFirstLogin()) {
			database.insertDefaults();
		}
		
		// A first run is either the stored first-login value "1" or type 1283, which EntryActivity
		// uses after adopting the latest user.
		if (database.getFirstLoginValue().equals("1") || entryType == 1283) {
			ExitApplication.isFirstRun = true;
			database.clearFirstLogin();
			// A guideCount of 0 skips the pager. A negative count passes this check but builds
			// only the start page.
			if (AppConstants.guideCount != 0) {
				inflater = getLayoutInflater();
				guidePages = new ArrayList();
				Resources res = context.getResources();
				if (AppConstants.guideCount > 0) {
					guideStream = res.openRawResource(R.drawable.guide_01);
					BitmapDrawable bd = new BitmapDrawable(guideStream);
					// Closed right after the drawable has decoded it. Each block below repeats
					// open, decode, close, then adds its page in order.
					closeGuideStream();
					guideBitmap = bd.getBitmap();
					guide1Picture = (ImageView) inflater.inflate(R.layout.guide_01,
							null).findViewById(R.id.guide_01_picture);
					guide1Picture.setBackgroundDrawable(bd);
					guidePages.add(guide1Picture);
				}
				if (AppConstants.guideCount >= 2) {
					guideStream = res.openRawResource(R.drawable.guide_02);
					BitmapDrawable bd = new BitmapDrawable(guideStream);
					closeGuideStream();
					guideBitmap = bd.getBitmap();
					guide2Picture = (ImageView) inflater.inflate(
							R.layout.guide_02, null).findViewById(
							R.id.guide_02_picture);
					guide2Picture.setBackgroundDrawable(bd);
					guidePages.add(guide2Picture);
				}
				if (AppConstants.guideCount >= 3) {
					guideStream = res.openRawResource(R.drawable.guide_03);
					BitmapDrawable bd = new BitmapDrawable(guideStream);
					closeGuideStream();
					guideBitmap = bd.getBitmap();
					// From the third page on, the whole inflated layout becomes the page rather
					// than just its ImageView.
					View guide3Layout = inflater.inflate(R.layout.guide_03, null);
					guide3Picture = (ImageView) guide3Layout.findViewById(
							R.id.guide_03_picture);
					guide3Picture.setBackgroundDrawable(bd);
					guidePages.add(guide3Layout);
				}
				if (AppConstants.guideCount >= 4) {
					guideStream = res.openRawResource(R.drawable.guide_04);
					BitmapDrawable bd = new BitmapDrawable(guideStream);
					closeGuideStream();
					guideBitmap = bd.getBitmap();
					View guide4Layout = inflater.inflate(R.layout.guide_04, null);
					guide4Picture = (ImageView) guide4Layout.findViewById(
							R.id.guide_04_picture);
					guide4Picture.setBackgroundDrawable(bd);
					guidePages.add(guide4Layout);
				}
				if (AppConstants.guideCount >= 5) {
					guideStream = res.openRawResource(R.drawable.guide_05);
					BitmapDrawable bd = new BitmapDrawable(guideStream);
					closeGuideStream();
					guideBitmap = bd.getBitmap();
					View guide5Layout = inflater.inflate(R.layout.guide_05, null);
					guide5Picture = (ImageView) guide5Layout.findViewById(
							R.id.guide_05_picture);
					guide5Picture.setBackgroundDrawable(bd);
					guidePages.add(guide5Layout);
				}
				
				// The start page is always last, and tapping its picture runs a
				// GuideLeaveListener.
				guideStream = res.openRawResource(R.drawable.guide_start);
				BitmapDrawable bd = new BitmapDrawable(guideStream);
				closeGuideStream();
				guideBitmap = bd.getBitmap();
				View guideStartLayout = inflater.inflate(R.layout.guide_desktop, null);
				startPicture = (ImageView) guideStartLayout.findViewById(
						R.id.guide_desktop_picture);
				startPicture.setBackgroundDrawable(bd);
				guidePages.add(guideStartLayout);
				startPicture.setOnClickListener(new GuideLeaveListener(this));
				
				guideAdapter = new PageAdapter(guidePages);
				guidePager = (ViewPager) findViewById(R.id.viewPager_guide);
				guidePager.setAdapter(guideAdapter);
				guidePager.setOnPageChangeListener(this);
				guidePager.setOnTouchListener(this);
				ViewGroup.LayoutParams vpl = guidePager.getLayoutParams();
				// The pager is made 20 px shorter than the screen height.
				vpl.height = UiHelper.getScreenHeight(this) - 20;
				guidePager.setLayoutParams(vpl);
			}
			
			if (entryType == 1283) {
				nextActivity = MainActivity.class;
				navigationReady = true;
			} else if (entryType == 1281 ) {
				nextActivity = DesktopActivity.class;
				navigationReady = true;
			} else {
				// Any other type leaves nextActivity unset, so the next screen is decided by
				// GuideLoadTask.
				new Thread(loadTask).start();
			}
			
			// With no guide pages, either jump at once if navigation is ready or show a progress
			// dialog.
			if (AppConstants.guideCount == 0) {
				showLoadingDialog();
			}
		} else {
			// Not a first run: type 1281 goes to DesktopActivity, and everything else goes
			// straight to MainActivity.
			if (entryType == 1281) {
				nextActivity = DesktopActivity.class;
				navigationReady = true;
				enterNextScreen();
			} else {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				this.startActivity(intent);
				finish();
			}
		}
	}
	
	/**
	 * The dialog text for type 1282 differs from the text used for other types.
	 */
	final void showLoadingDialog() {
		if (navigationReady) {
			enterNextScreen();
		} else if (entryType == 1282) {
			progressDialog = ProgressDialog.show(this, "请稍候", "正在检测网络环境，请稍候...");
		} else {
			progressDialog = ProgressDialog.show(this, "请稍候", "初次载入通讯录列表，请稍候...");
		}
	}
	
	final void enterNextScreen() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		// Re-checks the first-login value, raising the autoStart and firstLaunch flags and
		// clearing it when it is still "1".
		String status = database.getFirstLoginValue();
		if ((status != null) && status.equals("1")) {
			AppConstants.autoStart = true;
			AppConstants.firstLaunch = true;
			database.clearFirstLogin();
		}
		
		AppHelper.startActivityWithTransition(this, nextActivity, null, -1, -1);
		finish();
	}
	
	/**
	 * Close failures are ignored. The field is set to null so each guide block opens a fresh
	 * stream.
	 */
	private void closeGuideStream() {
		if (guideStream != null) {
			try {
				guideStream.close();
			} catch (IOException e) {
			}
			guideStream = null;
		}
	}
	
	protected void onResume() {
		super.onResume();
		EventTracker.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		EventTracker.onPause(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		if ( progressDialog != null ) {
			progressDialog.dismiss();
		}
		if (guideBitmap != null && !guideBitmap.isRecycled()) {
			guideBitmap.recycle();
			guideBitmap = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		// Returns false so the pager still receives and handles every touch.
		return false;
	}
	
}
