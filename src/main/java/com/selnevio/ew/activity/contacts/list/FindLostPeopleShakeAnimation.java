/*
 * Animation subclass that overrides nothing. It only keeps a reference to the
 * FindLostPeopleHandler that starts it on the shake view.
 */
package com.selnevio.ew.activity.contacts.list;

import android.view.animation.Animation;

class FindLostPeopleShakeAnimation extends Animation {
	final FindLostPeopleHandler animationListener;
	
    FindLostPeopleShakeAnimation(FindLostPeopleHandler animationListener) {
        this.animationListener = animationListener;
    }
}
