/*
 * Displays the images named in the intent as pages of a ViewPager that the user can zoom, and
 * starts on the page given by the "image_position" extra. onCreate reads the "Attachment" extra
 * first and loads each comma-separated URI asynchronously through the shared ImageLoader. Only
 * when that extra is null or empty does it read "Localattachment" and decode each path right away,
 * sampled to the screen size. Either branch fills zoomViews, in extra order, before the pager
 * adapter and the back and save listeners, each given this activity, come into play.
 * onPageSelected keeps position on the visible page, and onDestroy releases every page view and
 * clears the loader's memory cache.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.view.ImageLoadHelper;
import com.selnevio.lib.view.ZoomImageView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a comma-separated list of images as zoomable pages. onPageSelected stores the index it
 * receives in position.
 */
public class BigAvatarTopicActivityNew extends Activity implements ViewPager.OnPageChangeListener {
	private final String 							TAG					=	"BigAvatarActivity";
	protected 										ImageLoader 		imageLoader;
	Context 										context 			=	this;
	Context 										owner 				=	this;
	/**
	 * Holds one view per comma-separated entry, in the same order as the extra. It stays null when
	 * neither extra has content, and onDestroy nulls each slot.
	 */
	ZoomImageView 									[]zoomViews;
	private Button 									backButton 			= 	null;
	private Button 									saveButton 			= 	null;
	private Bitmap 									avatarBitmap		=	null;
	Bitmap 											bitmap;
	protected DisplayImageOptions 					options;
	private ViewPager 								viewPager;
	/**
	 * Index of the visible page: set from "image_position" in onCreate, then overwritten on each
	 * page change.
	 */
	int position 									=	0;
	
	/**
	 * Writes bm as a quality-100 JPEG named picName + ".jpg" under DCIM/friendest on external
	 * storage. A file of the same name is overwritten. Returns what compress itself returns.
	 */
	static boolean saveBitmap(Bitmap bm, String picName) throws IOException {
		File tempFile = null;
		FileOutputStream b = null;

		// The directory is created before createNewFile because that call cannot create missing
		// parent folders. The result of mkdirs is ignored, so a failure shows up as the
		// IOException thrown by createNewFile.
		tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/");

		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}

		// For example, picName "abc" gives <external storage>/DCIM/friendest/abc.jpg.
		tempFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/" + picName + ".jpg");

		tempFile.createNewFile();

		boolean result = false;
		
		try {
			// If the stream cannot be opened, the method returns false without writing. Errors
			// from flush and close below are printed but leave the compress result unchanged.
			b = new FileOutputStream(tempFile);
			result = bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return result;
		}

		try {
			b.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			b.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	// 当前页切换时记录位置
	@Override
	public final void onPageSelected(int p) {
		position = p;
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int p, float offset, int offsetPixels) {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_avatar_topic);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		backButton = (Button) findViewById(R.id.big_avatar_btn_back);
		backButton.setOnClickListener(new BigAvatarNewFinishClickListener(this));

		saveButton = (Button) findViewById(R.id.big_avatar_btn_save);
		saveButton.setOnClickListener(new BigAvatarNewSaveImageClickListener(this));
		
		imageLoader = ImageLoader.getInstance();
		
		// Stub, empty URI and failure all use the same loading drawable, so a page that never
		// loads keeps showing it. RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, which
		// halves the memory of each decoded image.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.bg_avatarloading)
			.showImageForEmptyUri(R.drawable.bg_avatarloading)
			.showImageOnFail(R.drawable.bg_avatarloading)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		
		// Defaults to 0, the first page.
		int 			index					=	getIntent().getIntExtra("image_position", 0); 
		
		// Remote URIs take precedence: when "Attachment" is non-empty, "Localattachment" is never
		// read. When both are null or empty, no adapter is set and the pager stays empty.
		if (getIntent().getStringExtra("Attachment") != null && !getIntent().getStringExtra("Attachment").equals("")) {
			// String.split drops trailing empty strings: "a.jpg,b.jpg" gives two pages, while
			// "a.jpg," gives one.
			String 			[]url	=	getIntent().getStringExtra("Attachment").split(",");
			zoomViews 			=	new ZoomImageView[url.length];
			
			for (int i = 0; i < url.length; i++) {
				String 			uri					=	url[i]; 
				ZoomImageView 	zoomView			=	new ZoomImageView(this);
					
				// The load runs in the background; the listener gets both this activity and the
				// view being filled.
				imageLoader.displayImage(uri, zoomView, options, new BigAvatarNewZoomImageLoadingListener(this, zoomView));
				
				zoomViews[i] 		=	zoomView;
				// 为图片添加图片查看器
				new PhotoViewAttacher(zoomViews[i]);	//可以缩放移动
			}
			
			// Starts on the requested index; onPageSelected keeps position updated afterwards.
			position = index;
			viewPager.setAdapter(new BigAvatarPagerAdapter(this));
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(position);
		} else if (getIntent().getStringExtra("Localattachment") != null && !getIntent().getStringExtra("Localattachment").equals("")) {
			String 			[]url	=	getIntent().getStringExtra("Localattachment").split(",");
			zoomViews 			=	new ZoomImageView[url.length];
			
			for (int i = 0; i < url.length; i++) {
				String 			uri					=	url[i]; 
				ZoomImageView 	zoomView			=	new ZoomImageView(this);
				// The screen metrics are read again for each image. Decoding happens here on the
				// calling thread, sampled down towards widthPixels by heightPixels.
				DisplayMetrics 	dm 					= 	new DisplayMetrics();
				
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				int 			width_screen 		= 	dm.widthPixels;
				int 			hight_screen 		= 	dm.heightPixels;
				Bitmap 			bitmap 		= 	ImageLoadHelper.decodeSampledBitmapFast(uri, width_screen, hight_screen);
				
				// The size given to setBitmap comes from Display.getWidth and getHeight, not from
				// the metrics used for decoding.
				zoomView.setBitmap(getWindowManager().getDefaultDisplay().getWidth(), 
						getWindowManager().getDefaultDisplay().getHeight(), 
						bitmap);
				zoomViews[i] 		=	zoomView;
				// 为图片添加图片查看器
				new PhotoViewAttacher(zoomViews[i]);	//可以缩放移动
			}
			
			position = index;
			viewPager.setAdapter(new BigAvatarPagerAdapter(this));
			viewPager.setOnPageChangeListener(this);
			viewPager.setCurrentItem(position);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The null checks cover the case where no extra had content and zoomViews was never
		// allocated.
		if (zoomViews != null) {
			for (int i = 0; i < zoomViews.length; i++) {
				if (zoomViews[i] != null) {
					zoomViews[i].release();
					zoomViews[i] 		=	null;
				}
			}
		}
		
		if (avatarBitmap != null) {
			avatarBitmap.recycle();
			avatarBitmap 		=	null;
		}
		
		if (bitmap != null) {
			bitmap.recycle();
			bitmap 			=	null;
		}
		
		// ImageLoader is a process-wide singleton, so this empties the memory cache for every
		// screen that uses it, not just this one.
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
		
		if (viewPager != null) {
			viewPager.removeAllViews();
			viewPager 		=	null;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
