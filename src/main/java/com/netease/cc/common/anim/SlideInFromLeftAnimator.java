/*
 * Slides a view in from 300 pixels left of its laid-out position while fading it in from fully
 * transparent.
 */
package com.netease.cc.common.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideInFromLeftAnimator extends BaseViewAnimator {

    @Override
    protected void setupAnimators(View view) {
        AnimatorSet set = this.getAnimatorSet();

        Animator animator = ObjectAnimator.ofFloat(view, "translationX", new float[]{-300, 0}).setDuration(duration);
        // Integer math: the default 700 gives 3 * 700 / 2 = 1050 ms, so the fade outlasts the
        // slide.
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1}).setDuration(3 * duration / 2);

        set.playTogether(animator, alphaAnimator);
    }

}
