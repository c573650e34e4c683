/*
 * Connects TopicSearchFragment's view fields to views in its inflated layout and routes taps on
 * the clear and search views to the fragment's clear() and search() methods. The constructor must
 * finish before the fragment touches any bound field. unbind() nulls those fields and detaches
 * both click listeners; it may run only once.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.res.generated.friends.ids.ViewIds;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.textview.NETextView;

public class TopicSearchFragment_ViewBinding implements Unbinder {
    private TopicSearchFragment target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View ivClearView;
    private View tvSearchView;

    @UiThread
    public TopicSearchFragment_ViewBinding(final TopicSearchFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted description if the view is missing or has
        // the wrong type, so a layout without these ids fails at bind time.
        target.edSearch = Utils.findRequiredViewAsType(source, ViewIds.ed_search, "field 'edSearch'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, ViewIds.iv_clear, "field 'ivClear' and method 'clear'");
        target.ivClear = Utils.castView(view, ViewIds.iv_clear, "field 'ivClear'", ImageView.class);
        ivClearView = view;
        // DebouncingOnClickListener ignores taps that arrive too soon after a previous one, so a
        // double tap does not run clear() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear();
            }
        });
        target.layoutInput = Utils.findRequiredViewAsType(source, ViewIds.layout_input, "field 'layoutInput'", FrameLayout.class);
        view = Utils.findRequiredView(source, ViewIds.tv_search, "field 'tvSearch' and method 'search'");
        target.tvSearch = Utils.castView(view, ViewIds.tv_search, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        target.rvSearchList = Utils.findRequiredViewAsType(source, ViewIds.rv_search_list, "field 'rvSearchList'", RecyclerView.class);
        target.tvLoading = Utils.findRequiredViewAsType(source, ViewIds.tv_loading, "field 'tvLoading'", NETextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicSearchFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, which is what makes any later unbind call throw.
        this.target = null;

        target.edSearch = null;
        target.ivClear = null;
        target.layoutInput = null;
        target.tvSearch = null;
        target.rvSearchList = null;
        target.tvLoading = null;

        ivClearView.setOnClickListener(null);
        ivClearView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
    }
}
