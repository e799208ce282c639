/*
 * Decides where the app goes at launch. It starts a push service and other setup, reads ad
 * settings from the local chat database, may show a timed ad image, and then routes to the login,
 * desktop, main or welcome screen based on the stored login state. Background threads run
 * alongside: a 500 ms delay that sets delayElapsed, a screen-size saver and, when the network is
 * up, an ApproveTask. Every route checks delayElapsed. If the delay has passed, persistSettings
 * runs and the next activity starts at once; otherwise nextActivity is recorded and navigateTask
 * starts on a new thread.
 */
package com.selnevio.ew.activity.account.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.igexin.sdk.PushService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.common.AppConstants;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.ew.activity.account.register.LoginActivity;
import com.selnevio.ew.activity.contacts.list.MainActivity;
import com.selnevio.lib.utils.database.ChatDataSource;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.AppHelper;
import com.selnevio.lib.utils.utils.HttpHelper;
import com.selnevio.lib.utils.utils.StringUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.analytics.agent.EventTracker;

public class EntryActivity extends Activity implements Animation.AnimationListener {
	Context context = this;
	
	protected ImageLoader				imageLoader;
	protected DisplayImageOptions		imageOptions;
	
	ChatDatabase						database				= null;
	/**
	 * routeNextScreen treats -1 as "no stored login id".
	 */
	int									userId					= -1;
	String								username				= null;
	/**
	 * Target screen recorded for navigateTask when routing happens before the delay has elapsed.
	 */
	Class<?>							nextActivity			= null;
	/**
	 * Written by EntryDelayTask on another thread after 500 ms, and read by every routing method.
	 */
	boolean								delayElapsed			= false;

	// for startapp ad
	private Bitmap						adBitmap				= null;
	String								adPicUrl				= null;
	/**
	 * Passed to Animation.setDuration, so it is used as milliseconds.
	 */
	private long						adShowTime				= 0;
	long								adUpdateTime			= 0;
	boolean								noAd					= false;
	private final int					startMode				= 1;
	private ImageView					adImageView				= null;
	private Animation					fadeAnimation			= null;

	Handler								entryHandler			= new EntryMessageHandler(this);
	Runnable							delayTask				= new EntryDelayTask(this);
	Runnable							saveScreenTask			= new ScreenSizeSaveTask(this);
	Runnable							navigateTask			= new NavigateTask(this);
	Runnable							prefetchAdTask			= new ApproveTask(this);

	/**
	 * Sent to WelcomeActivity as the "entry_type" extra. There, 1283 and 1281 fix the next screen
	 * up front, and other values start a loader.
	 */
	int									entryType;

	/**
	 * Routing waits for the ad: onAnimationEnd calls routeNextScreen once the fade animation,
	 * lasting adShowTime, ends.
	 */
	final void showAd() {
		new Thread(prefetchAdTask).start();
		imageLoader.displayImage(adPicUrl, adImageView, imageOptions);
		UiHelper.fitImageToScreen(adImageView, this);
		fadeAnimation = AnimationUtils.loadAnimation(EntryActivity.this, R.anim.welcome_alpha);
		fadeAnimation.setDuration(adShowTime);
		fadeAnimation.setFillEnabled(true);
		fadeAnimation.setFillAfter(false);
		adImageView.setAnimation(fadeAnimation);
		fadeAnimation.setAnimationListener(EntryActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.entry);
		
		// Start push service.
		com.igexin.sdk.PushManager.getInstance();
		Context appContext = getApplicationContext();
		String packageName;
		try {
			packageName = appContext.getApplicationContext().getPackageName();
			Intent initIntent = new Intent(appContext.getApplicationContext(), PushService.class);
			initIntent.putExtra("action", com.igexin.a.b.a_2.e);
			initIntent.putExtra("op_app", packageName);
			appContext.getApplicationContext().startService(initIntent);
		} catch (Exception e) {
			// Push service start failures are ignored.
		}
		
		com.a.a.f.a();
		com.a.a.f.b();
		com.a.a.f.c(context);

		imageLoader = ImageLoader.getInstance();
		// RGB_565 uses 2 bytes per pixel instead of 4, and images are cached in memory and on
		// disc.
		imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		adImageView = (ImageView) this.findViewById(R.id.entry_ad_imageview);
		database = ChatDatabase.getInstance(this, "chahaoyou");
		userId = database.getLoginId();
		
		// Each row pairs a config_type with a config_value. Only the three named types set a
		// field, and unknown types are skipped.
		Cursor adCursor = database.queryByTypes("ad_show_time", "ad_update_time", "ad_pic_address");

		if (adCursor.getCount() > 0) {
			String configType;
			noAd = false;
			// A parse failure, such as a non-numeric ad_show_time, stops the loop and keeps the
			// values read so far. The cursor is closed in either case.
			try {
				while (adCursor.moveToNext()) {
					configType = adCursor.getString(adCursor.getColumnIndex("config_type"));
					if (configType.equals("ad_show_time")) {
						adShowTime = Long.parseLong(adCursor.getString(adCursor
								.getColumnIndex("config_value")));
					} else if (configType.equals("ad_update_time")) {
						adUpdateTime = Long.parseLong(adCursor.getString(adCursor
								.getColumnIndex("config_value")));
					} else if (configType.equals("ad_pic_address")) {
						adPicUrl = adCursor.getString(adCursor.getColumnIndex("config_value"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (adCursor != null)
					adCursor.close();
			}
		} else {
			adCursor.close();
			noAd = true;
		}

		// The ad is shown only when settings rows exist and the picture URL is non-empty.
		// Otherwise routing happens right away.
		if (!noAd) {
			if (adPicUrl != null && !adPicUrl.equals("")) {
				showAd();
			} else {
				routeNextScreen();
			}
		} else {
			routeNextScreen();
		}
		
		if (HttpHelper.isNetworkAvailable(context)) {
			ApproveTask approveTask = new ApproveTask(this);
			approveTask.execute("");
		}

		// Both threads start after the routing above, so routing called directly from onCreate
		// runs before this delay thread exists.
		new Thread(saveScreenTask).start();
		new Thread(delayTask).start();
	}

	/**
	 * Example: with no login id, a latest user and first_open "0", LoginActivity opens with that
	 * user's name. With first_open null or "1", that user's uid becomes the login id and Welcome
	 * opens with type 1283. Without a latest user, the check code or SMS package decides between
	 * Welcome 1282 and Desktop; a stored login goes to Main; otherwise Welcome opens with type
	 * 1281.
	 */
	final void routeNextScreen() {
		Cursor curupgrade = database.getLatestUserCursor();
		if ((userId == -1) && (curupgrade != null)) {
			String first_open = database.getConfigValue("first_open");
			if ((first_open != null) && !first_open.equals("1")) {
				try {
					username = curupgrade.getString(curupgrade.getColumnIndex("username"));
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (curupgrade != null) {
						curupgrade.close();
					}
				}
				if (delayElapsed) {
					persistSettings();
					Bundle extras = new Bundle();
					extras.putString("username", username);
					AppHelper.startActivityWithTransition(this, LoginActivity.class, extras,
							R.anim.fade_in, R.anim.fade_out);
					finish();
				} else {
					nextActivity = LoginActivity.class;
					new Thread(navigateTask).start();
				}
			} else {
				try {
					// Adopts the latest user's uid as the login id. first_open is then set to "0",
					// so the next launch takes the login branch.
					int version = curupgrade.getInt(curupgrade.getColumnIndex("uid"));
					database.setLoginId(version);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (curupgrade != null) {
						curupgrade.close();
					}
				}

				entryType = 1283;

				database.setConfigValue("first_open", "0");
				openWelcome();
			}
		} else {
			if (curupgrade != null) {
				curupgrade.close();
			}
			// Reset on every route, then set again below only when the first-login value is null,
			// "1" or the text "null".
			AppConstants.autoStart = false;

			String status = database.getFirstLoginValue();
			if ((status == null) || status.equals("1") || status.equals("null")) {
				AppConstants.autoStart = true;
				AppConstants.firstLaunch = true;
			}

			// Falls back to a download URL found in SMS when no check code is stored for this
			// user.
			String pkg = database.getCheckCode(userId);
			if (pkg == null) {
				pkg = AppHelper.findDownloadUrlInSms((Context) this);
				if (pkg == null) {
					pkg = null;
				}
			}
			AppConstants.currentPackage = pkg;

			// The package must be one or more ASCII letters or digits. For example, "ab12" passes,
			// while "ab-12" or an empty string does not.
			if ((userId == -1) && (AppConstants.currentPackage != null)
					&& StringUtils.matchesRegex(AppConstants.currentPackage, "^[A-Za-z0-9]+$")) {
				if (AppConstants.autoStart) {
					entryType = 1282;

					openWelcome();
				} else {
					if (delayElapsed) {
						persistSettings();
						AppHelper.startActivityWithTransition(this, DesktopActivity.class, null,
								R.anim.fade_in, R.anim.fade_out);
						finish();
					} else {
						nextActivity = DesktopActivity.class;
						new Thread(navigateTask).start();
					}
				}
			} else if (userId != -1) {
				// A stored login skips the welcome flow and goes straight to MainActivity.
				database.clearFirstLogin();

				AppConstants.vibrateEnabled = true;

				if (delayElapsed) {
					persistSettings();
					AppHelper.startActivityWithTransition(this, MainActivity.class, null,
							R.anim.fade_in, R.anim.fade_out);
					finish();
				} else {
					nextActivity = MainActivity.class;
					new Thread(navigateTask).start();
				}
			} else {
				entryType = 1281;
				openWelcome();
			}
		}
	}

	private void openWelcome() {
		if (delayElapsed) {
			persistSettings();
			Bundle extras = new Bundle();
			extras.putInt("entry_type", entryType);
			AppHelper.startActivityWithTransition(this, WelcomeActivity.class, extras,
					R.anim.fade_in, R.anim.fade_out);
			finish();
		} else {
			nextActivity = WelcomeActivity.class;
			new Thread(navigateTask).start();
		}
	}

	/**
	 * Applies both pending updates only when the database reports one. It is called right before
	 * each direct start of the next screen.
	 */
	final void persistSettings() {
		if (database.hasPendingUpdate()) {
			database.applyUpdate(ChatDataSource.FIRST_UPDATE_TABLE, ChatDataSource.FIRST_UPDATE_COLUMN,
					ChatDataSource.FIRST_UPDATE_TYPE);
			database.applyUpdate(ChatDataSource.SECOND_UPDATE_TABLE, ChatDataSource.SECOND_UPDATE_COLUMN,
					ChatDataSource.SECOND_UPDATE_TYPE);
		}
	}

	@Override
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
		if (adBitmap != null) {
			adBitmap.recycle();
			adBitmap = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Called when the ad's fade ends. This is how the ad path reaches routing.
	 */
	public void onAnimationEnd(final Animation animation) {
		routeNextScreen();
	}

	public void onAnimationRepeat(final Animation animation) {
	}

	public void onAnimationStart(final Animation animation) {
	}
}
