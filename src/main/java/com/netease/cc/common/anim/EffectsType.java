package com.netease.cc.common.anim;

/**
 * Entry animations of the dialogs.
 */
public enum EffectsType {
    SlideBottom {
        @Override
        public BaseViewAnimator getAnimator() {
            return new SlideUpFadeAnimator();
        }
    };

    /** A new animator each time, as an animator keeps the view it animated. */
    public abstract BaseViewAnimator getAnimator();
}
