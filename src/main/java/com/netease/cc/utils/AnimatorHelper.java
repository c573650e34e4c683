/*
 * Builds property animators for a view: horizontal slides that span the view's measured width, a
 * paired X and Y scale, and a wrapper that runs several animators together. A separate cancel acts
 * only on a running animator. None of the returned animators are started, so callers must start
 * them.
 */
package com.netease.cc.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.netease.cc.common.log.Log;

public class AnimatorHelper {

    public static AnimatorSet playTogether(Animator... animators) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    public static Animator slideOutToLeft(View view) {
        // The distance is the measured width, so the view must already be measured; before layout
        // the width is 0 and the slide moves nothing.
        return ObjectAnimator.ofFloat(view, "translationX", 0, -view.getMeasuredWidth());
    }


    public static Animator slideInFromRight(View view) {
        return ObjectAnimator.ofFloat(view, "translationX", view.getMeasuredWidth(),0);
    }

    /*参数个数传2个时，第一个值为起始值，第二个值为终点值*/

    public static AnimatorSet scaleView(View view, float... values) {
        AnimatorSet animSet = new AnimatorSet();
        if(values != null && values.length != 0){
            // Both axes get the same values array, so scaleView(v, 1f, 0.5f) shrinks width and
            // height to half together; with no values the set stays empty and only an error is
            // logged.
            animSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", values),
                    ObjectAnimator.ofFloat(view, "scaleY", values));
        } else {
            Log.error("AnimatorHelper", "scaleView without values params", true);
        }

        return animSet;
    }

    public static void cancelAnimator(Animator animator){
        if(animator != null && animator.isRunning()){
            animator.cancel();
        }
    }

}
