/*
 * Scans a QR code from the camera preview and, when the code's mid matches the mid passed in the
 * launching intent, hands its check code to SignInTask to send the sign-in request. onCreate reads
 * uid, token and mid from the intent extras and initialises CameraManager. onResume either opens
 * the camera at once or waits for surfaceCreated, and initCamera then creates the DecodeHandler
 * that delivers results to handleDecode. handleDecode stores scannedMid and checkCode in fields
 * that SignInTask reads, and the task also uses uid, token, progressDialog and signInRecordStore.
 * onStop stops the decoder and closes the camera driver.
 */
package com.selnevio.ew.activity.zxing;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.zxing.Result;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.utils.database.ChatDatabase;
import com.selnevio.lib.utils.utils.DialogUtils;
import com.selnevio.lib.utils.utils.UiHelper;
import com.selnevio.scan.camera.CameraManager;
import com.selnevio.scan.decoding.DecodeHandler;
import com.selnevio.scan.decoding.InactivityTimer;
import com.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  签到  二维码 Activity
 * 
 */
public class CaptureActivity extends SherlockActivity implements SurfaceHolder.Callback {
	/**
	 * Created by initCamera once the camera opens and cleared in onStop, so it is null whenever
	 * the camera is closed.
	 */
	private DecodeHandler decodeHandler;
	/**
	 * Records whether the preview surface exists, so onResume knows whether to open the camera now
	 * or register for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * This and characterSet are reset to null on every resume and passed unchanged to the
	 * DecodeHandler constructor.
	 */
	private Vector decodeFormats;
	private String characterSet;
	/**
	 * Told of each decode in handleDecode and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;

	/** 声音播报处理 */
	private MediaPlayer beepPlayer;
	/**
	 * Forced false in onResume when the ringer mode is not normal, which also skips creating
	 * beepPlayer.
	 */
	private boolean playBeep; // 是否扫描的时候加入声音
	/**
	 * Applied to both channels; MediaPlayer volume runs from 0.0 to 1.0.
	 */
	private static final float BEEP_VOLUME = 0.10f;// 播放段声音大小
	private boolean vibrateOnScan; // 扫描是否震动

	private ViewfinderView viewfinderView;
	
	/**
	 * Opened in onCreate; SignInTask marks uid and scannedMid in it after a successful sign-in.
	 */
	ChatDatabase signInRecordStore;// 记录签到成功的菜单id数据库
	/**
	 * uid comes from the intent extras; scannedMid is set by handleDecode and read by SignInTask
	 * when it builds and records the request.
	 */
	int uid,  scannedMid;
	/**
	 * A scan only goes on to sign-in when scannedMid equals this value.
	 */
	private int expectedMid;
	String token = null;
	/**
	 * Built on the first matching scan and reused; SignInTask shows it in onPreExecute and cancels
	 * it in onPostExecute.
	 */
	Dialog progressDialog = null;
	/**
	 * Holds the QR code's check_code, or null when absent, and is the only parameter passed to
	 * SignInTask.
	 */
	private String checkCode;
	
	SurfaceView previewView = null;

	/**
	 * Reads the extras without a null check, so the launching intent must carry a bundle; a
	 * missing int key yields 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTheme(R.style.Theme_SingleIcon);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.camera);
		UiHelper.setupActionBar(this, true, "活动签到", R.drawable.icon_pre);
		signInRecordStore = ChatDatabase.getInstance(this,
				"chahaoyou");
		// 取得已报名的活动mid
		Bundle bundle = getIntent().getExtras();
		uid = bundle.getInt("uid");
		token = bundle.getString("token");
		expectedMid = bundle.getInt("mid");
		// 初始化 CameraManager
		CameraManager.init(getApplication());

		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		// Starting without a surface makes the first onResume register the surface callback.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	
	/**
	 * Releases the beep player and unregisters from ExitApplication; the camera itself is closed
	 * in onStop.
	 */
	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (beepPlayer != null) {
			beepPlayer.release();
			beepPlayer = null;
		}
		// 通知activity管理器，将自己从列表中删除
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * The action bar home item closes the scanner without setting a result.
	 */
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
	}

	/**
	 * On the first resume the surface is not ready, so the activity registers itself as the
	 * callback and surfaceCreated opens the camera; later resumes with a live surface open it
	 * directly. The beep player is built only when sound is allowed and none exists yet.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			// Push-buffer surfaces were required for camera preview on older Android versions;
			// newer versions ignore this setting.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		/*
		 * 判断是否振动和声音 capture -> setting
		 */
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && beepPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			beepPlayer = new MediaPlayer();
			beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			beepPlayer.setOnCompletionListener(completionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				beepPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				beepPlayer.prepare();
			} catch (IOException e) {
				// Dropping the player here means handleDecode plays no sound.
				beepPlayer = null;
			}
		}

		// Set true on every resume regardless of ringer mode, unlike the beep.
		vibrateOnScan = true;
	}

	/**
	 * Quits the decoder and clears the handler before closing the camera driver, so decoding stops
	 * first.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (decodeHandler != null) {
			decodeHandler.quitSynchronously();
			decodeHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	/**
	 * If opening the camera fails, a toast is shown and no handler is created, so nothing is
	 * decoded; an existing handler is kept rather than replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			Toast.makeText(CaptureActivity.this, "无法打开相机", Toast.LENGTH_SHORT)
					.show();
			return;
		} catch (RuntimeException e) {
			Toast.makeText(CaptureActivity.this, "无法打开相机", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (decodeHandler == null) {
			decodeHandler = new DecodeHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * 处理扫描结果
	 * 
	 * @param result
	 */
	public final void handleDecode(Result result) {
		// Resets the inactivity timer, then gives beep and vibration feedback before parsing the
		// text.
		inactivityTimer.onActivity();
		if (playBeep && beepPlayer != null) {// 扫描二维码的时候是否有声音
			beepPlayer.start();// 如果播放，就start
		}
		if (vibrateOnScan) {
			Vibrator vibrator = (Vibrator) this
					.getSystemService(VIBRATOR_SERVICE);
			// Vibrates for 200 milliseconds.
			vibrator.vibrate(200L);
		}

		String resultString = result.getText();
		// Empty text counts as a failed scan and is not parsed.
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 解析二维码
			scannedMid = 0;
			// Both values are reset before parsing so a previous scan cannot leak into this one;
			// non-JSON text or JSON without mid leaves scannedMid at 0.
			checkCode = null;
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				// mid
				if (jsonObject.has("mid")) {
					scannedMid = jsonObject.getInt("mid");
				} 
				// check_code
				if (jsonObject.has("check_code")) {
					checkCode = jsonObject.getString("check_code");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// 如果解析出的mid是和获取的mid一样，说明该二维码是有效的
			// 否则，跳转到错误类别提示页面
			// 1. 如果选取的活动类型号错误
			// 2. 以上情况选取出错
			if (scannedMid == expectedMid) { // 签到
				// With expectedMid 12, text {"mid":12,"check_code":"x"} starts a sign-in with
				// check code x, while {"mid":7} or plain text opens the error page; if expectedMid
				// is 0, a code without mid also matches.
				if (progressDialog == null) {
					progressDialog = DialogUtils.createLoadingDialog(CaptureActivity.this,
							"请稍后...");
				}
				
				// A new task starts for every matching scan, and it reads uid, token and
				// scannedMid from this activity while running.
				new SignInTask(this).execute(checkCode);
			} else { // 错误
				// 1. 如果选取的活动类型号错误
				Toast.makeText(CaptureActivity.this, "你扫描的二维码不合法",
						Toast.LENGTH_SHORT).show();
				Intent nozxingIntent = new Intent(CaptureActivity.this,
						NoZxingResultActivity.class);
				Bundle nozxingBundle = new Bundle();
				// Key 1 makes NoZxingResultActivity show the mismatched-activity message.
				nozxingBundle.putString("key", "1");
				nozxingIntent.putExtras(nozxingBundle);
				startActivity(nozxingIntent);
			}
		}
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Returns null while the camera is closed.
	 */
	public final Handler getHandler() {
		return decodeHandler;
	}

	public final void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	/**
	 * Opens the camera only on the first creation after the flag was cleared, the counterpart of
	 * the branch in onResume.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the flag makes the next onResume wait for a new surface instead of opening the
		// camera directly.
		hasSurface = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new RewindOnCompletionListener(this);
	
	
}
