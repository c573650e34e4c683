/*
 * Bundles bounds, transform and clip-bounds changes into one transition set that animates all
 * three at the same time, whether it is built in code or inflated from transition XML.
 */
package com.netease.gameforums.modules.friends.ui.widget;

import android.content.Context;
import android.os.Build;
import android.transition.ChangeBounds;
import android.transition.ChangeClipBounds;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.AttributeSet;

import androidx.annotation.RequiresApi;

/**
 * ChangeTransform and ChangeClipBounds need API 21, hence the annotation.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SearchTransition extends TransitionSet {
    public SearchTransition() {
        initTransitions();
    }

    /**
     * Used when the set is inflated from XML; it still adds the three child transitions after the
     * attributes are read.
     */
    public SearchTransition(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTransitions();
    }

    private void initTransitions() {
        setOrdering(TransitionSet.ORDERING_TOGETHER);
        addTransition(new ChangeBounds())
                .addTransition(new ChangeTransform())
                .addTransition(new ChangeClipBounds());
    }
}
