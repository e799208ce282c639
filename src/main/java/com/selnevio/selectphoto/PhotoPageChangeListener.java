package com.selnevio.selectphoto;

import android.support.v4.view.ar;

final class PhotoPageChangeListener implements ar {

    final PhotoActivity activity;


    PhotoPageChangeListener(PhotoActivity act) {
        activity = act;
    }


    @Override
    public final void a(int page) {
        // Keeps currentIndex on the shown page, which DeleteClickListener removes.
        activity.currentIndex = page;
    }



    @Override
    public final void b(int state) {
    }
}
