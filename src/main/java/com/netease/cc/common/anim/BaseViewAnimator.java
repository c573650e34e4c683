/*
 * Plays a property animation on a view. animate centers the pivot, has the subclass add animators
 * to the one AnimatorSet made in the constructor, then starts it. Subclasses read duration while
 * building, so setDuration must come before animate.
 */
package com.netease.cc.common.anim;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseViewAnimator {

    long duration = 700;
    private AnimatorSet animatorSet;

    public BaseViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    private void centerPivot(View target) {
        // An unmeasured view yields 0 here, which leaves the pivot at its top-left corner.
        target.setPivotX(target.getMeasuredWidth() / 2f);
        target.setPivotY(target.getMeasuredHeight() / 2f);
    }

    AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    protected abstract void setupAnimators(View target);

    /**
     * Starts the animation
     */
    public void animate(View target) {
        this.centerPivot(target);
        this.setupAnimators(target);
        animatorSet.start();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
