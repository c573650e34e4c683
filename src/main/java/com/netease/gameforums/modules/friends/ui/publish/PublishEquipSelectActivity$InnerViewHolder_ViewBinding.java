/*
 * Binds the three views of one equip-scheme row onto a PublishEquipSelectActivity.InnerViewHolder:
 * the scheme-name and feature text views and the container that holds the equip icons. unbind
 * nulls those fields and its own target. A second unbind throws IllegalStateException because
 * target is then null.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resource.generated.module.R;

public class PublishEquipSelectActivity$InnerViewHolder_ViewBinding implements Unbinder {
    private PublishEquipSelectActivity.InnerViewHolder target;

    @UiThread
    public PublishEquipSelectActivity$InnerViewHolder_ViewBinding(PublishEquipSelectActivity.InnerViewHolder row, View view) {
        this.target = row;
        // Each lookup is required, so a row layout lacking any of these ids fails here rather than
        // at first use.
        row.tvSchemeName = Utils.findRequiredViewAsType(view, R.id.tv_scheme_name, "field 'tvSchemeName'", TextView.class);
        row.tvFeature = Utils.findRequiredViewAsType(view, R.id.tv_feature, "field 'tvFeature'", TextView.class);
        row.containerEquip = Utils.findRequiredViewAsType(view, R.id.container_equip, "field 'containerEquip'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishEquipSelectActivity.InnerViewHolder row = this.target;
        if (row != null) {
            this.target = null;
            row.tvSchemeName = null;
            row.tvFeature = null;
            row.containerEquip = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
