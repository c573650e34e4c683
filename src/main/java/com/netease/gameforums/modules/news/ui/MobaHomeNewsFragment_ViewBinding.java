/*
 * Connects MobaHomeNewsFragment's view fields to views inside a source view and wires the click
 * handlers for search and the contact entry; unbind reverses all of it. findRequiredView throws
 * when a view is absent, so each of these views must be in the layout.
 */
package com.netease.gameforums.modules.news.ui;

import app.ui.ids4.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.netease.gameforums.common.widget.IMEnterView;
import com.netease.gameforums.ui.widget.viewpager.ControllableViewPager;
import com.netease.gameforums.ui.widget.viewpager.indicator.ViewPagerTabIndicator;

public class MobaHomeNewsFragment_ViewBinding implements Unbinder {
    private MobaHomeNewsFragment target;

    /**
     * Kept only so unbind can remove the click listeners from these two views.
     */
    private View view2029;
    private View view2354;

    @UiThread
    public MobaHomeNewsFragment_ViewBinding(final MobaHomeNewsFragment target, View source) {
        this.target = target;

        View view;
        view = butterknife.internal.Utils.findRequiredView(source, ViewIds.ed_search, "field 'edSearch' and method 'toSearch'");
        target.edSearch = butterknife.internal.Utils.castView(view, ViewIds.ed_search, "field 'edSearch'", TextView.class);
        view2029 = view;
        // The debouncing listener suppresses rapid repeated clicks before calling toSearch.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toSearch();
            }
        });
        target.vpIndicator = butterknife.internal.Utils.findRequiredViewAsType(source, ViewIds.vp_indicator, "field 'vpIndicator'", ViewPagerTabIndicator.class);
        target.vpContent = butterknife.internal.Utils.findRequiredViewAsType(source, ViewIds.vp_content, "field 'vpContent'", ControllableViewPager.class);
        view = butterknife.internal.Utils.findRequiredView(source, ViewIds.view_imenter, "field 'enterView' and method 'toContact'");
        target.enterView = butterknife.internal.Utils.castView(view, ViewIds.view_imenter, "field 'enterView'", IMEnterView.class);
        view2354 = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toContact();
            }
        });
        target.layoutContainer = butterknife.internal.Utils.findRequiredView(source, ViewIds.layout_container, "field 'layoutContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clears target before the fields, so a second unbind call throws IllegalStateException.
        MobaHomeNewsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edSearch = null;
        target.vpIndicator = null;
        target.vpContent = null;
        target.enterView = null;
        target.layoutContainer = null;

        // Removing the listeners drops the anonymous classes' references to the fragment held by
        // the views.
        view2029.setOnClickListener(null);
        view2029 = null;
        view2354.setOnClickListener(null);
        view2354 = null;
    }
}
