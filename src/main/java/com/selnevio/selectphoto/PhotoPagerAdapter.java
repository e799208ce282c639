/*
 * Feeds PhotoActivity's ViewPager from a list of pre-built views. setViews swaps the list and
 * recomputes the count. getItemPosition returns POSITION_NONE, so notifyDataSetChanged tears down
 * and rebuilds every page, which keeps pages in step after a delete.
 */
package com.selnevio.selectphoto;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * 预览选中图片
 */
final class PhotoPagerAdapter extends PagerAdapter {
    public PhotoPagerAdapter(PhotoActivity photoActivity,ArrayList<View> pageViews2) {
		activity = photoActivity;
		views = pageViews2;
		// The count is cached. Whenever the list changes it must be refreshed through setViews.
		viewCount = views == null ? 0 : views.size();
	}

	private ArrayList<View> views;
	private int viewCount;
	final PhotoActivity activity;

	public final int getCount() {
		return viewCount;
	}

	public final boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * -2 is PagerAdapter.POSITION_NONE.
	 */
	public final int getItemPosition(Object object) {
		// 每次刷新时都重新创建页面
		return -2;
	}

	public final void destroyItem(View arg0, int arg1, Object arg2) {

		((ViewPager) arg0).removeView(views.get(arg1 % viewCount));

	}

	/**
	 * The position is reduced modulo viewCount to pick the view.
	 */
	public final Object instantiateItem(View arg0, int arg1) {

		// The view is inserted at child index 0. An exception, such as the view already having a
		// parent, is only logged, and the view is still returned as the page key.
		try {
			((ViewPager) arg0).addView(views.get(arg1 % viewCount), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views.get(arg1 % viewCount);

	}

	public final void setViews(ArrayList<View> pageViews2) {
		views  = pageViews2;
		viewCount = views == null ? 0 : views.size();
	}

}
