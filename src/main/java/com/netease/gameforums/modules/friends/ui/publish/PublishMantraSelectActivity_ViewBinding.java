/*
 * Binds the selection screen's list view onto the activity's rvContent field, and fails if the
 * root lacks that view or it is not a RecyclerView.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.id.ViewIds;

public class PublishMantraSelectActivity_ViewBinding implements Unbinder {
    private PublishMantraSelectActivity target;

    @UiThread
    public PublishMantraSelectActivity_ViewBinding(PublishMantraSelectActivity target, View source) {
        this.target = target;

        target.rvContent = Utils.findRequiredViewAsType(source, ViewIds.rv_content, "field 'rvContent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishMantraSelectActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the field so that any later unbind call fails with
        // IllegalStateException.
        this.target = null;
        target.rvContent = null;
    }
}
