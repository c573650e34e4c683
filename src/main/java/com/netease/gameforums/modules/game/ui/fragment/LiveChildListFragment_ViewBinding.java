/*
 * Binds the rv_content view found in the source view into a LiveChildListFragment's rvContent
 * field at construction, and clears that field again on unbind. A second unbind throws, because
 * the first one nulls the target reference.
 */
package com.netease.gameforums.modules.game.ui.fragment;

import app.ui.ids2.ViewIds;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.baselib.widget.NERecyclerView;

public class LiveChildListFragment_ViewBinding implements Unbinder {
    private LiveChildListFragment target;

    @UiThread
    public LiveChildListFragment_ViewBinding(LiveChildListFragment target, View source) {
        this.target = target;
        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content,
                "field 'rvContent'", NERecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveChildListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target before clearing fields is what lets the null check above catch a
        // repeated unbind.
        this.target = null;

        target.rvContent = null;
    }
}
