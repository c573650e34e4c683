/*
 * Inflates a shared tab layout into this frame and exposes its text view as titleView for callers
 * to fill in.
 */
package com.netease.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.ccgroomsdk.R;

public class IconTabTextView extends FrameLayout {

    public TextView titleView;
    public IconTabTextView(@NonNull Context context) {
        this(context,null);
    }

    private void initViews(){
        titleView = findViewById(R.id.text_view);
    }
    
    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers.
     */
    public int getLayoutId() {
        return R.layout.ccgroomsdk__layout_common_sliding_tab_strip;
    }

    public IconTabTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflation must come before initViews, or findViewById would return null.
        super(context, attrs);

        inflate(context,getLayoutId(),this);
        initViews();
    }
}
