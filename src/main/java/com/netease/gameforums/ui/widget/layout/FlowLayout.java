package com.netease.gameforums.ui.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends android.widget.FrameLayout {
    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
