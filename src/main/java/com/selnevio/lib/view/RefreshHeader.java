/*
 * Pull-to-refresh header whose inflated content starts at zero height and grows through
 * setVisibleHeight. setState moves between states 0, 1 and 2, swaps the arrow and the progress
 * bar, and flips the arrow with two 180 ms rotations about its centre. getContentHeight reports
 * the content's current laid-out height.
 */
package com.selnevio.lib.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevio.ew.activity.R;

public final class RefreshHeader extends LinearLayout {
    //header整体布局
    private LinearLayout contentLayout;
    //箭头图标
    private ImageView arrowView;
    //进度条
    private ProgressBar progressBar;
    //文字说明
    private TextView statusText;

    //箭头向上的动画
    private Animation rotateUpAnimation;
    //箭头向下的动画
    private Animation rotateDownAnimation;
    //动画执行的时间，设为180
    private final int flipDuration = 180;

    //刷新状态，默认是正常状态
    private int state = 0;

    //初始化headre
    public RefreshHeader(Context context) {
        super(context);
        // Zero height hides the content until setVisibleHeight is called; the bottom gravity set
        // below keeps the content pinned to the header's bottom edge as it grows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_header, null);
        addView(this.contentLayout, layoutParams);
        setGravity(Gravity.BOTTOM);
        // These lookups run on this header after addView, so they find the views inside the
        // inflated content.
        arrowView = (ImageView)findViewById(R.id.arrowView);
        statusText = (TextView)findViewById(R.id.statusText);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(flipDuration);
        // setFillAfter keeps the arrow at its end rotation once the animation finishes, so it
        // stays flipped while in state 1.
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(flipDuration);
        rotateDownAnimation.setFillAfter(true);
    }

    /**
     * 获取内容view高度
     * @return
     */
    public final int getContentHeight() {
        // Returns the laid-out height, so a value just passed to setVisibleHeight shows here only
        // after the next layout pass.
        return this.contentLayout.getHeight();
    }

    /**
     * 根据刷新状态来改变箭头和文字
     * 刷新状态：0是正常，1是预加载（下拉到足够的位置箭头翻转，下次松手执行加载），2是正在加载
     * @param state
     */
    public final void setState(int state) {
        // Repeating the current state does nothing, so repeated calls during a drag do not restart
        // the arrow animation.
        if (state != this.state) {
            if (state == 2) {
                //如果是加载，清除旋转动画，隐藏箭头，显示进度条
                this.arrowView.clearAnimation();
                // Invisible rather than gone keeps the arrow's space, so the layout around it
                // keeps its size.
                this.arrowView.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
            } else {
                //其他状态，显示箭头，隐藏进度条
                this.arrowView.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.INVISIBLE);
            }
            // For example, 1 to 0 plays the down rotation, 2 to 0 clears the arrow, and 0 or 2 to
            // 1 clears and then plays the up rotation.
            switch (state) {
                //下来刷新状态
                case 0:
                    //从预加载状态变为正常状态，需要执行向下翻转动画
                    if (this.state == 1) {
                        this.arrowView.startAnimation(this.rotateDownAnimation);
                    }
                    //从加载状态变为正常状态，需要清除箭头动画
                    if (this.state == 2) {
                        this.arrowView.clearAnimation();
                    }
                    //设置文字为下拉刷新
                    this.statusText.setText("下拉刷新");
                    break;
                //松开刷新状态
                case 1:
                    //从正常变为预加载，需要执行向上翻转动画
                    if (this.state != 1) {
                        this.arrowView.clearAnimation();
                        this.arrowView.startAnimation(this.rotateUpAnimation);
                        this.statusText.setText("松开刷新");
                    }
                    break;
                //正在加载
                case 2:
                    //设置文字为正在刷新
                    this.statusText.setText("正在刷新");
                    break;
            }
            //保存刷新状态
            this.state = state;
        }
    }

    /**
     * 设置当前内容view的高度
     * @param height
     */
    public final void setVisibleHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.contentLayout.getLayoutParams();
        // Negative heights are clamped, so setVisibleHeight(-20) sets 0.
        if (height < 0) {
            height = 0;
        }
        layoutParams.height = height;
        this.contentLayout.setLayoutParams(layoutParams);
    }
}
