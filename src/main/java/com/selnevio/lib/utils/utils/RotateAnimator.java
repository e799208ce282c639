/*
 * Shows the first image view, hides the second, and plays a half-second tilt on the first one.
 */
package com.selnevio.lib.utils.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public final class RotateAnimator {

  public static RotateAnimation rotateForward;
  public static RotateAnimation rotateBack;

  /**
   * 旋转动画
   */
  public static void animateToggle(ImageView iv, ImageView iv2) {

    iv.setVisibility(View.VISIBLE);
    iv2.setVisibility(View.GONE);

    // Both rotations swing between 0 and -20 degrees around a pivot at 52% of the view's width and
    // 87.3% of its height. fillAfter keeps the end angle after the animation. Only rotateForward
    // is started here, and each call replaces both static fields.
    rotateForward = new RotateAnimation(0, -20, Animation.RELATIVE_TO_SELF, .52f, Animation.RELATIVE_TO_SELF, .873f);//转动动画
    rotateForward.setDuration(500);
    rotateForward.setFillAfter(true);

    rotateBack = new RotateAnimation(-20, 0, Animation.RELATIVE_TO_SELF, .52f, Animation.RELATIVE_TO_SELF, .873f);//转动动画
    rotateBack.setDuration(500);
    rotateBack.setFillAfter(true);
    rotateForward.setAnimationListener(new BlinkAnimationListener(iv));
    rotateBack.setAnimationListener(new FlashAnimationListener(iv));
    iv.startAnimation(rotateForward);

  }

}
