/*
 * Base for a one-shot animated effect. init stores the listener, builds the view through
 * createView and only then calls setupAnimation, so subclasses can use animationView while setting
 * up; start runs the animation afterwards, and getAnimationView throws until init has run.
 */
package com.netease.ccgroomsdk.activity.effect;

import android.view.View;

public abstract class AbstractEffect {

    public View animationView;

    protected EffectListener effectListener;

    public void init(EffectListener listener){
        effectListener = listener;
        animationView = createView();
        setupAnimation();
    }

    protected abstract void setupAnimation();

    public abstract void start();

    protected abstract View createView();

    public View getAnimationView() {
        if (animationView == null) {
            throw new IllegalStateException("animationView is null please init(effectListener)");
        }
        return animationView;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
