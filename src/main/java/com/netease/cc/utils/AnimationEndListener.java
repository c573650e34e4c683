package com.netease.cc.utils;

import android.view.animation.Animation;

/**
 * Animation listener whose callbacks do nothing until overridden.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
