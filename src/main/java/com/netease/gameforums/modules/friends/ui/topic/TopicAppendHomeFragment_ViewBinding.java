/*
 * Connects TopicAppendHomeFragment's annotated fields to views in its layout, and unbinding breaks
 * those links again. The constructor finds each required view, casts it and assigns it to the
 * fragment. It also wires the input layout's click to toSearch. unbind nulls those fields and
 * detaches the listener, and may run only once.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.resource.id.ViewIds;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.layout.FlowLayout;

public class TopicAppendHomeFragment_ViewBinding implements Unbinder {
    private TopicAppendHomeFragment target;

    private View layoutInputView;

    @UiThread
    public TopicAppendHomeFragment_ViewBinding(final TopicAppendHomeFragment fragment, View source) {
        target = fragment;

        View view;
        // One view serves as both a field and a click target. It is kept in layoutInputView so
        // unbind can remove its listener.
        view = Utils.findRequiredView(source, ViewIds.layout_input, "field 'layoutInput' and method 'toSearch'");
        fragment.layoutInput = Utils.castView(view, ViewIds.layout_input, "field 'layoutInput'", LinearLayout.class);
        layoutInputView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap cannot push
        // search twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.toSearch();
            }
        });
        fragment.tvHot = Utils.findRequiredViewAsType(source, ViewIds.tv_hot, "field 'tvHot'", TextView.class);
        fragment.layoutHot = Utils.findRequiredViewAsType(source, ViewIds.layout_hot, "field 'layoutHot'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicAppendHomeFragment fragment = target;
        // target is cleared as the first step, so a second unbind fails fast here.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.layoutInput = null;
        fragment.tvHot = null;
        fragment.layoutHot = null;

        // Removing the listener drops the anonymous class's reference to the fragment.
        layoutInputView.setOnClickListener(null);
        layoutInputView = null;
    }
}
