/*
 * Binds the browser activity's background, pager and indicator fields to views looked up by id in
 * the inflated layout, and nulls them on unbind. Unbind is one-shot: a second call throws
 * IllegalStateException because target has already been cleared.
 */
package com.netease.gameforums.common.ui.photobrowser;

import app.res2.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.gameforums.ui.widget.banner.TwillIndicatorView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;

public class NEPhotoBrowserActivity_ViewBinding implements Unbinder {
    private NEPhotoBrowserActivity target;

    @UiThread
    public NEPhotoBrowserActivity_ViewBinding(NEPhotoBrowserActivity target, View source) {
        this.target = target;

        // The "required" lookups name the field in their message so that a layout without that id
        // fails with a readable error.
        target.viewBackground = butterknife.internal.Utils.findRequiredView(source, ViewIds.view_background, "field 'viewBackground'");
        target.viewPager = butterknife.internal.Utils.findRequiredViewAsType(source, ViewIds.view_pager, "field 'viewPager'", ControllableViewPager.class);
        target.viewIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, ViewIds.view_indicator, "field 'viewIndicator'", TwillIndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NEPhotoBrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clears target before the fields so that any later unbind hits the guard above.
        this.target = null;

        target.viewBackground = null;
        target.viewPager = null;
        target.viewIndicator = null;
    }
}
