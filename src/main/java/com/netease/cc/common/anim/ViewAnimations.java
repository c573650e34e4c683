/*
 * Static helpers that run legacy view animations to show or hide a view. Each public method builds
 * a TranslateAnimation or AlphaAnimation and passes it through applyAnimation for timing. It then
 * either sets the view VISIBLE before starting or attaches a listener that sets it GONE when the
 * animation ends. A null view makes every helper do nothing.
 */
package com.netease.cc.common.anim;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

public class ViewAnimations {
    /**
     * Interpolator codes 0 to 7 each pick a fresh interpolator. Any other code, including the -1
     * that both callers here pass, keeps the animation's current one. Duration and start offset
     * are applied whatever the code is.
     */
    private static void applyAnimation(Animation animation, int interpolator, long duration, long offset) {
        switch (interpolator) {
            case 0:
                animation.setInterpolator(new LinearInterpolator());
                break;
            case 1:
                animation.setInterpolator(new AccelerateInterpolator());
                break;
            case 2:
                animation.setInterpolator(new DecelerateInterpolator());
                break;
            case 3:
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                break;
            case 4:
                animation.setInterpolator(new BounceInterpolator());
                break;
            case 5:
                animation.setInterpolator(new OvershootInterpolator());
                break;
            case 6:
                animation.setInterpolator(new AnticipateInterpolator());
                break;
            case 7:
                animation.setInterpolator(new AnticipateOvershootInterpolator());
                break;
            default:
                break;
        }
        animation.setDuration(duration);
        animation.setStartOffset(offset);
    }

    /**
     * Legacy view animations only change how the view is drawn, so after a hide animation the view
     * would show again. This listener makes the hidden state real by setting GONE.
     */
    private static class HideOnEndListener implements Animation.AnimationListener {
        private View view;

        public HideOnEndListener(View v) {
            view = v;
        }

        public void onAnimationEnd(Animation arg0) {
            view.setVisibility(View.GONE);
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {

        }
    }

    private static void startAnimationHideOnEnd(View v, Animation animation, long duration, long offset) {
        if (v != null) {
            applyAnimation(animation, -1, duration, offset);
            // An Animation holds a single listener, so this replaces any listener the caller set
            // on it earlier.
            animation.setAnimationListener(new HideOnEndListener(v));
            v.startAnimation(animation);
        }
    }

    /**
     * 将view以向上滑动的方式隐藏
     */
    public static void hideBySlidingUp(View v, long duration, long offset) {
        // RELATIVE_TO_SELF with a final Y of -1 moves the view up by exactly its own height, e.g.
        // 120 px for a view 120 px tall.
        startAnimationHideOnEnd(v, new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1), duration, offset);
    }

    /**
     * 将view以淡出[透明]的方式隐藏
     */
    public static void hideByFade(View v, long duration, long offset) {
        startAnimationHideOnEnd(v, new AlphaAnimation(1, 0), duration, offset);
    }

    /**
     * 显示view并播放动画
     */
    private static void showAnimation(View v, Animation animation, long duration, long offset) {
        if (v != null) {
            applyAnimation(animation, -1, duration, offset);
            // Visibility is set first because a GONE or INVISIBLE view is not drawn, so the
            // fade-in would not be seen.
            v.setVisibility(View.VISIBLE);
            v.startAnimation(animation);
        }
    }

    /**
     * 将view以淡入动画方式显示出来
     */
    public static void showByFade(View v, long duration, long offset) {
        showAnimation(v, new AlphaAnimation(0, 1), duration, offset);
    }

}
