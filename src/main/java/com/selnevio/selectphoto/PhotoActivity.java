/*
 * Full-screen pager preview of the currently selected photos. onCreate copies PhotoStore's
 * bitmaps, paths and count into this activity's own lists. It builds one black-backed ImageView
 * per bitmap and hands them to PhotoPagerAdapter, opening at the "ID" extra. The delete listener
 * edits these lists at currentIndex and publishes them back to PhotoStore, while the finish button
 * just closes the screen.
 */
package com.selnevio.selectphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnevio.ew.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示选中的图片
 */
public class PhotoActivity extends Activity {
	 ViewPager viewPager;
	 /**
	  * Stays null when there are no selected bitmaps. The adapter then reports a count of 0.
	  */
	 ArrayList<View> pageViews = null;
	 RelativeLayout rootLayout;
	 public List<Bitmap> bitmapList = new ArrayList<Bitmap>();
	public  List<String> pathList = new ArrayList<String>();
	/**
	 * File names removed through the delete confirmation are appended here.
	 */
	public List<String> extraList = new ArrayList<String>();
	 PhotoPagerAdapter pagerAdapter;
	 /**
	  * Used by the delete listener as one index into bitmapList, pathList and pageViews, so those
	  * three lists must stay aligned position by position.
	  */
	 int currentIndex;
	public int selectedCount;
	private final String tag = "PhotoActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);

		rootLayout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		rootLayout.setBackgroundColor(0x70000000);
		// The lists are copied rather than shared, so PhotoStore changes only when a delete
		// assigns these lists back to it.
		for (int i = 0; i < PhotoStore.selectedBitmaps.size(); i++) {
			bitmapList.add(PhotoStore.selectedBitmaps.get(i));
		}
		for (int i = 0; i < PhotoStore.selectedPaths.size(); i++) {
			pathList.add(PhotoStore.selectedPaths.get(i));
		}
		selectedCount = PhotoStore.count;

		Button backButton = (Button) findViewById(R.id.photo_bt_exit);
		// Despite its "exit" id, this button opens the delete flow.
		backButton.setOnClickListener(new DeleteClickListener(this));

		Button sendButton = (Button) findViewById(R.id.photo_bt_enter);
		sendButton.setOnClickListener(new FinishClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		for (int i = 0; i < bitmapList.size(); i++) {
			Bitmap bmp = bitmapList.get(i);
			if (pageViews == null) {
				pageViews = new ArrayList<View>();
			}
			ImageView imageview = new ImageView(this);// 动态添加ImageView
			imageview.setBackgroundColor(0xFF000000);// 设置ImageView背景色
			imageview.setImageBitmap(bmp);
			imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置ImageView宽高
			pageViews.add(imageview);
		}

		pagerAdapter = new PhotoPagerAdapter(this, pageViews);
		viewPager.setAdapter(pagerAdapter);
		// The starting page comes from the "ID" extra, defaulting to 0. ViewPager clamps an index
		// that is out of range.
		viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	/**
	 * Field initializers run before onCreate, so the listener exists when onCreate registers it.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
}
