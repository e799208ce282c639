/*
 * Pages through a set of images, one ZoomImageView per image inside a ViewFlipper, starting at the
 * "image_position" extra. Pages come from a comma-separated "Attachment" extra of addresses loaded
 * through Universal Image Loader. Failing that, they come from a "Localattachment" extra of file
 * paths decoded at screen size. Every touch goes first to a GestureDetector, whose onFling moves
 * between pages and updates currentIndex and currentView together; onTouchEvent then drives scroll
 * and zoom on currentView. The save button gets the image at currentIndex again from the same
 * extra and inserts it into the system gallery through saveToGallery.
 */
package com.selnevio.ew.activity.contacts.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selnevio.ew.activity.ExitApplication;
import com.selnevio.ew.activity.R;
import com.selnevio.lib.view.ImageLoadHelper;
import com.selnevio.lib.view.ScreenInfo;
import com.selnevio.lib.view.ZoomImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/* 展示大图 */

public class BigAvatarTopicActivity extends Activity implements OnGestureListener {

	private final String tag = "BigAvatarActivity";

	Context context = this;
	String uri;
	private String localAttachment = null;
	Context activityContext = this;
	private Button backButton = null;
	private Button saveButton = null;
	Bitmap imageBitmap = null;
	private long sendTime = -1;
	private int fromId = -1;

	Bitmap loadingBitmap;
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	/**
	 * Path computed by saveToGallery; the image itself is written through MediaStore, not to this
	 * file.
	 */
	File savedFile;

	private GestureDetector gestureDetector;
	ZoomImageView avatarView;
	/**
	 * Index of the shown page, kept in step with the flipper by onFling. Save uses it to pick the
	 * entry from the comma-separated extra.
	 */
	int currentIndex;
	private int pageCount = 0;
	private ViewFlipper viewFlipper;
	private Dialog dialog = null;
	/**
	 * Reassigned wherever currentIndex changes. getChildAt returns null for an index with no
	 * child, so touch handling checks it for null.
	 */
	private ZoomImageView currentView; // 注意焦点的及时转换

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event before the views do, so a fling is noticed even when a
		// child consumes the touch.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.big_avatar);
		gestureDetector = new GestureDetector(this);// 滑动的探测器

		viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper1);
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
				// Remote images are loaded again asynchronously and saved when loading finishes.
				// Local files are decoded synchronously and saved at once if decoding succeeds.
				String attachments = getIntent().getStringExtra("Attachment");
				if (attachments != null && !attachments.equals("")) {
					loadImageForSave(attachments, currentIndex);
					return;
				}
				String localAttachments = getIntent().getStringExtra("Localattachment");
				if (localAttachments != null && !localAttachments.equals("")) {
					decodeLocalImage(localAttachments, currentIndex);
					if (imageBitmap != null) {
						saveToGallery(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/", imageBitmap);
					}
				}
			}
		});

		Intent intent = getIntent();
		
		uri = intent.getStringExtra("Uri");
		localAttachment = intent.getStringExtra("localAtt");
		sendTime = intent.getLongExtra("sendTiem", 0);
		fromId = intent.getIntExtra("fromId", 0);
		if (uri != null && !uri.equals("")) {
			if (!uri.contains("http")) {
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

		// currentIndex takes this value unchanged, so it matches the displayed page only when it
		// lies between 0 and the page count minus 1.
		int position = getIntent().getIntExtra("image_position", 0);// 得到起始要显示图片的编号，默认为0
		if (getIntent().getStringExtra("Attachment") != null && !getIntent().getStringExtra("Attachment").equals("")) {
			// For example, "a.jpg,b.jpg,c.jpg" gives three pages with indices 0 to 2. split drops
			// trailing empty entries, so a trailing comma adds no page.
			String[] photonames = getIntent().getStringExtra("Attachment").split(",");
			pageCount = photonames.length;
			// Only this branch empties the flipper first. The local branch inserts its pages at
			// positions 0 to n-1, ahead of any children already there.
			viewFlipper.removeAllViews();
			for (int i = 0; i < photonames.length; i++) {
				String uri = photonames[i];
				final ZoomImageView imageView = new ZoomImageView(this);
				imageLoader.displayImage(uri, imageView, displayOptions, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Null results are skipped, leaving the stub or failure drawable from
						// displayOptions in place.
						if (null != loadedImage) {
							imageView.setImageBitmap(loadedImage);
						}
					}
				});
				viewFlipper.addView(imageView, i);
			}
			currentIndex = position;
			viewFlipper.setDisplayedChild(position);
			currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
		} else if (getIntent().getStringExtra("Localattachment") != null && !getIntent().getStringExtra("Localattachment").equals("")) {

			String[] photonames = getIntent().getStringExtra("Localattachment").split(",");
			pageCount = photonames.length;
			for (int i = 0; i < photonames.length; i++) {
				String uri = photonames[i];
				ScreenInfo.getScreenSize(context);

				ZoomImageView flipperImageView = new ZoomImageView(this);
				// Each file is decoded for the full display size in pixels, and the metrics are
				// read again for every page.
				DisplayMetrics metric = new DisplayMetrics();  
				getWindowManager().getDefaultDisplay().getMetrics(metric);  
				flipperImageView.setImageBitmap(ImageLoadHelper.decodeSampledBitmapFast(uri, metric.widthPixels, metric.heightPixels));

				viewFlipper.addView(flipperImageView, i);
			}

			currentIndex = position;
			viewFlipper.setDisplayedChild(position);
			currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
		}
	}

	// 加载网络图片，加载完成后保存到相册
	void loadImageForSave(String attachments, int index) {
		// The address comes from the same split as in onCreate, so index must be in range or the
		// array access throws. displayOptions is rebuilt with the same settings. The loaded bitmap
		// goes into a throwaway ImageView and then to saveToGallery, which runs only if the loader
		// reports completion.
		final ImageView view = new ImageView(this);
		String[] photonames = attachments.split(",");
		ImageLoader loader = imageLoader;
		String url = photonames[index];
		displayOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bg_avatarloading)
				.showImageForEmptyUri(R.drawable.bg_avatarloading)
				.showImageOnFail(R.drawable.bg_avatarloading)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		loader.loadImage(url, displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
				view.setImageBitmap(loadedImage);
				saveToGallery(Environment.getExternalStorageDirectory().getPath() + "/DCIM/friendest/", loadedImage);
			}
		});
	}

	// 保存图片到系统相册
	void saveToGallery(String dirPath, Bitmap bitmap) {
		// The title is the current time formatted as yyyyMMdd_HHmmss. On the first call the
		// directory is created and any file with the same name is deleted; later calls only
		// compute savedFile. insertImage stores the image and returns null on failure, so that
		// case and any thrown exception both show the failure toast.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String title = format.format(new Date());
		if (savedFile == null) {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			savedFile = new File(dirPath, File.separator + format.format(new Date()) + ".jpg");
			if (savedFile.exists()) {
				savedFile.delete();
			}
		} else {
			savedFile = new File(dirPath, File.separator + format.format(new Date()) + ".jpg");
		}
		try {
			String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, title, "");
			if (inserted == null) {
				Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED",
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (SecurityException e) {
				// The image is already registered in MediaStore by insertImage.
				e.printStackTrace();
			}
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	// 解码本地图片
	void decodeLocalImage(String attachments, int index) {
		// Decodes the file at index at full resolution, since inJustDecodeBounds is false and no
		// sample size is set. decodeFile returns null for an unreadable file, and then the save
		// button skips saving.
		new ImageView(this);
		String[] photonames = attachments.split(",");
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		imageBitmap = BitmapFactory.decodeFile(photonames[index], options);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		recycleBitmaps();

	}

	/**
	 * Shared by onStop and onDestroy. It recycles only the bitmaps held in fields, not those shown
	 * in the flipper pages.
	 */
	private void recycleBitmaps() {
		if (imageBitmap != null) {
			imageBitmap.recycle();
		}
		if (loadingBitmap != null) {
			loadingBitmap.recycle();
		}
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling needs more than 120 px horizontally, with a horizontal velocity above 10.
		// E.g. (400,600) to (200,400) goes to the next image, and (200,600)
		// to (400,400) goes to the previous one.
		if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 10) {
			// At the last page nothing moves: currentIndex is pinned to pageCount - 1 and false is
			// returned.
			if (viewFlipper.getDisplayedChild() == pageCount - 1) {
				viewFlipper.stopFlipping();
				currentIndex = pageCount - 1;
				currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
				Toast.makeText(context, "已经到最后一张了", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
				viewFlipper.showNext();
				// currentIndex is counted here, not read back from the flipper. For example, from
				// page 1 of 3 it becomes 2 after showNext.
				currentIndex++;
				currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
			}
		} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 10) {
			// The first page shows the same toast text as the last one.
			if (viewFlipper.getDisplayedChild() == 0) {
				viewFlipper.stopFlipping();
				currentIndex = 0;
				currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
				Toast.makeText(context, "已经到最后一张了", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
				viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
				viewFlipper.showPrevious();
				currentIndex--;
				currentView = (ZoomImageView) viewFlipper.getChildAt(currentIndex);
			}
		}else {
			return false;
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		recycleBitmaps();
	}

	private float touchStartX;

	private int touchMode;
	private static final int TOUCH_MODE_SCROLL = 10;
	private static final int TOUTH_MODE_ZOOM = 11;

	/**
	 * Scroll mode is chosen on ACTION_DOWN only while the static ZoomImageView.scrollEnabled is
	 * true. A move in mode 0 sets that flag to false, and nothing here sets it back. Every event
	 * is consumed by returning true.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (ZoomImageView.scrollEnabled == true) {
				touchMode = TOUCH_MODE_SCROLL;
			} else {
				touchMode = 0;
			}

			touchStartX = event.getRawX();
			// currentView can be null when the starting index had no child, so each call on it is
			// guarded.
			if (currentView != null) {
				currentView.onTouchDown(event);
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TOUTH_MODE_ZOOM && currentView != null)
				currentView.onZoomMove(event);
			else if (touchMode == TOUCH_MODE_SCROLL && currentView != null)
				currentView.onScrollMove(event);
			else
				ZoomImageView.scrollEnabled = false;
			break;
		case MotionEvent.ACTION_UP:
			float nowX = event.getRawX();
			if (touchMode == TOUTH_MODE_ZOOM && currentView != null) {
				currentView.onZoomEnd();
				// Only zoom mode is cleared on release; scroll mode stays until the next
				// ACTION_DOWN decides again.
				touchMode = 0;
			} else if (touchMode == TOUCH_MODE_SCROLL && currentView != null) {
				currentView.onScrollEnd();
			}
			break;
		// second finger down: start zooming
		case 261:
			if (currentView != null) {
				currentView.onZoomStart(event);
				touchMode = TOUTH_MODE_ZOOM;
			}
			break;
		}
		return true;
	}
}
