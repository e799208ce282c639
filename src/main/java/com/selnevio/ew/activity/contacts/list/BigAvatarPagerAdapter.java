/*
 * Pager adapter over the activity's preallocated ZoomImageView array, one view per page, so the
 * page count equals zoomViews.length. Each page key is the Integer position, which
 * instantiateItem, isViewFromObject and destroyItem all map back to a view by the same modulo.
 */
package com.selnevio.ew.activity.contacts.list;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.selnevio.lib.view.ZoomImageView;

public final  class BigAvatarPagerAdapter extends PagerAdapter {
	final BigAvatarTopicActivityNew activity;
	
    public BigAvatarPagerAdapter(BigAvatarTopicActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        final int position = (Integer) object;
        int tmp = position % activity.zoomViews.length;
        return view == activity.zoomViews[tmp];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            int index = position % activity.zoomViews.length; // to avoid ArrayOutOfBoundException

            final ZoomImageView itemView = activity.zoomViews[index];
            // Removing the view first means a view still attached from an earlier instantiate is
            // not added a second time, which addView would reject.
            container.removeView(itemView);
            container.addView(itemView);
            return position;
        } catch (Exception e) {
            return position;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With three or fewer views nothing is detached, so every page view stays in the
        // container.
        if (activity.zoomViews.length > 3) {
            position %= activity.zoomViews.length;
            container.removeView(activity.zoomViews[position]);
        }
    }

    @Override
    public int getCount() {
        return activity.zoomViews.length;
    }
}
