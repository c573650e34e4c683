/*
 * Raises a view into place from 300 pixels below its laid-out position while fading it in from
 * fully transparent.
 */
package com.netease.cc.common.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SlideUpFadeAnimator extends BaseViewAnimator {

    @Override
    protected void setupAnimators(View view) {
        AnimatorSet set = this.getAnimatorSet();

        Animator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{300, 0}).setDuration(duration);
        // With setDuration(400) the slide takes 400 ms and the fade takes 3 * 400 / 2 = 600 ms,
        // and both start together.
        Animator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0, 1}).setDuration(3 * duration / 2);

        set.playTogether(animator, alphaAnimator);
    }

}
