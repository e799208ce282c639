/*
 * Keeps PhotoActivity.currentIndex equal to the page the pager has selected, which
 * DeleteClickListener reads to choose the picture to delete. Scroll events are ignored.
 */
package com.selnevio.selectphoto;

import android.support.v4.view.ViewPager;

final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {

    final PhotoActivity activity;


    PhotoPageChangeListener(PhotoActivity act) {
        activity = act;
    }


    @Override
    public final void onPageSelected(int page) {
        activity.currentIndex = page;
    }



    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
