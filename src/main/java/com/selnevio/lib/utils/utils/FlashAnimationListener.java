/*
 * Animation listener that, once the watched animation ends, starts the shared static
 * RotateAnimator.rotateForward animation on its image; the start and repeat events are ignored.
 */
package com.selnevio.lib.utils.utils;

import android.view.animation.Animation;
import android.widget.ImageView;

final class FlashAnimationListener implements Animation.AnimationListener {
	private final ImageView imageView;

	FlashAnimationListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		this.imageView.startAnimation(RotateAnimator.rotateForward);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
