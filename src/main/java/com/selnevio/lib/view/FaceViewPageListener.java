package com.selnevio.lib.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots and currentPage (the grid index, one below the pager page) on the shown page.
 */
final class FaceViewPageListener implements ViewPager.OnPageChangeListener {
    final FaceViewUtil layout;

    FaceViewPageListener(FaceViewUtil layout) {
        this.layout = layout;
    }

    @Override
    public final void onPageSelected(int position) {
        layout.currentPage = position - 1;
        layout.selectDot(position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
