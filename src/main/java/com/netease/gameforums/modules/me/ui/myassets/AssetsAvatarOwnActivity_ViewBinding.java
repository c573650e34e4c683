/*
 * Attaches AssetsAvatarOwnActivity's grid and count label to views found by id under a root view,
 * and fails if either is missing or has another type. unbind nulls both fields and the stored
 * target, and calling it a second time throws IllegalStateException.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AssetsAvatarOwnActivity_ViewBinding implements Unbinder {
    private AssetsAvatarOwnActivity target;

    @UiThread
    public AssetsAvatarOwnActivity_ViewBinding(AssetsAvatarOwnActivity target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
        target.tvCounts = Utils.findRequiredViewAsType(source, ViewIds.tv_my_avatar_count, "field 'tvCounts'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssetsAvatarOwnActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first makes any later unbind hit the check above.
        this.target = null;

        target.rvContent = null;
        target.tvCounts = null;
    }
}
