/*
 * Connects TopicListActivity's list and publish button to its layout views. It also routes the
 * button's debounced clicks to toPublish. unbind nulls both fields and detaches the listener, and
 * may be called only once.
 */
package com.netease.gameforums.modules.friends.ui.topic;

import app.resource.id.ViewIds;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class TopicListActivity_ViewBinding implements Unbinder {
    private TopicListActivity target;

    private View btnPostView;

    @UiThread
    public TopicListActivity_ViewBinding(final TopicListActivity target, View source) {
        this.target = target;

        View view;
        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
        // The button view is kept in btnPostView so unbind can clear its listener.
        view = Utils.findRequiredView(source, ViewIds.btn_post, "field 'btnPost' and method 'toPublish'");
        target.btnPost = Utils.castView(view, ViewIds.btn_post, "field 'btnPost'", ImageView.class);
        btnPostView = view;
        // Debouncing stops a double tap from opening the publish screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toPublish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicListActivity activity = target;
        // target is nulled before the fields are cleared, so a repeated unbind throws here.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        activity.rvContent = null;
        activity.btnPost = null;

        btnPostView.setOnClickListener(null);
        btnPostView = null;
    }
}
