package com.selnevio.ew.activity.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.view.ImageLoadHelper;
import com.selnevio.lib.view.ScreenInfo;
import com.selnevio.lib.view.ZoomImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 
 * 查看大头像
 * 
 */

public class BigAvatarActivity extends Activity {

	private final String tag = "BigAvatarActivity";

	Context context = this;
	String uri;
	private String localAttachment = null;
	Context activityContext = this;
	private Button backButton = null;
	private Button saveButton = null;
	ZoomImageView avatarView;
	Bitmap imageBitmap = null;
	private long sendTime = -1;
	private int fromId = -1;

	Bitmap loadingBitmap;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;

	/**
	 * 保存图片
	 * 
	 * @param b
	 * @param strFileName
	 * @throws java.io.IOException
	 */
	static boolean saveBitmap(Bitmap b, String strFileName) throws IOException {
		// Writes the bitmap as DCIM/friendest/<name>.jpg under external storage. An IOException
		// from createNewFile propagates to the caller. A FileNotFoundException from opening the
		// stream yields false. Otherwise the result is what compress reports, and flush or close
		// errors are only printed.
		boolean result = false;

		File path = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/");
		if (!path.exists()) {
			path.mkdirs();
		}

		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/" + strFileName + ".jpg");
		file.createNewFile();
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the JPEG maximum. result is what compress itself returns.
			result = b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		// fos is still null only when the stream could not be opened, so there is nothing to flush
		// or close.
		if (fos == null) {
			return result;
		}
		try {
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e4) {
			e4.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitApplication.getInstance().addActivity(this);
	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_avatar);
		
		
		avatarView = (ZoomImageView) findViewById(R.id.avatar_large);
		
		backButton = (Button) findViewById(R.id.big_avatar_btn_back);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		saveButton = (Button) findViewById(R.id.big_avatar_btn_save);
		saveButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageBitmap == null) {
					return;
				}
				try {
					// The current time in milliseconds becomes the file name, so repeated saves of
					// the same image create separate files instead of overwriting one.
					saveBitmap(imageBitmap, String.valueOf(System.currentTimeMillis()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		Intent intent = getIntent();

		loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_avatarloading);
		// The placeholder is sized to the full display before the real image arrives.
		avatarView.setBitmap(this.getWindowManager().getDefaultDisplay().getWidth(), this.getWindowManager().getDefaultDisplay().getHeight(), loadingBitmap);
		uri = intent.getStringExtra("Uri");
		localAttachment = intent.getStringExtra("localAtt");
		sendTime = intent.getLongExtra("sendTiem", 0);
		fromId = intent.getIntExtra("fromId", 0);
		if (uri != null && !uri.equals("")) 
		{
			if(!uri.contains("http"))
			{
				uri = "file://" + uri;
			}	
		}
		imageLoader = ImageLoader.getInstance();
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_avatarloading) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_avatarloading) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_avatarloading) // 设置图片加载或解码过程中发生错误显示的图片
				.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Uri takes precedence; the localAtt path is used only when Uri is null or empty.
		if (this.uri != null && !this.uri.equals("")) {
			imageLoader.displayImage(uri, avatarView, displayOptions, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The bitmap is kept for the save button. On the localAtt path this callback
					// never runs, so saving does nothing there.
					imageBitmap = loadedImage;
				}
			});

		} else if (localAttachment != null && !localAttachment.equals("")) {

			HashMap<String, Integer> screenInfo = ScreenInfo.getScreenSize(context);
			// The decode target is the screen minus 100 px across and 300 px down, e.g. a 720x1280
			// screen asks for about 620x980.
			avatarView.setImageBitmap(ImageLoadHelper.decodeSampledBitmap(localAttachment, screenInfo.get("ScreenWidth") - 100, screenInfo.get("ScreenHeigh") - 300));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (imageBitmap != null) {
			imageBitmap.recycle();
		}
		if (avatarView != null) {
			avatarView.release();
		}
		if (loadingBitmap != null) {
			loadingBitmap.recycle();
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private float touchStartX;

	private int touchMode;
	private static final int TOUCH_MODE_SCROLL = 10;
	private static final int TOUTH_MODE_ZOOM = 11;

	/**
	 * Each gesture starts in scroll mode and a second finger switches it to zoom. Only zoom mode
	 * is reset to 0 on ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction is compared unmasked, so the 261 case matches only that exact action value.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = TOUCH_MODE_SCROLL;
			touchStartX = event.getRawX();
			avatarView.onTouchDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUTH_MODE_ZOOM)
				avatarView.onZoomMove(event);
			// Scroll moves are consumed here, while zoom moves still fall through to the default
			// handling.
			if (touchMode == TOUCH_MODE_SCROLL) {
				avatarView.onScrollMove(event);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			float nowX = event.getRawX();
			if (touchMode == TOUTH_MODE_ZOOM) {
				avatarView.onZoomEnd();
				touchMode = 0;
			} else if (touchMode == TOUCH_MODE_SCROLL) {
				avatarView.onScrollEnd();
			}
			break;
		// second finger down: start zooming
		case 261:
			avatarView.onZoomStart(event);
			touchMode = TOUTH_MODE_ZOOM;
			break;
		}
		return super.onTouchEvent(event);
	}
}
