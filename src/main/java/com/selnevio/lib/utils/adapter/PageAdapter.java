package com.selnevio.lib.utils.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over a fixed list of views; page i is views.get(i).
 */
public final class PageAdapter extends PagerAdapter {
	private List views;

	public PageAdapter(List views) {
		this.views = views;
	}

	@Override
	public final int getCount() {
		return views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		View view = (View) views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
