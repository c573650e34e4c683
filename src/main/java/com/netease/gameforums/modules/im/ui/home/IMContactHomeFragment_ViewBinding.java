package com.netease.gameforums.modules.im.ui.home;

import app.resource.ids.ResourceIds;
import app.ui.ids3.ViewIds;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;

/**
 * Binds the contacts list and its pull-to-refresh layout.
 */
public class IMContactHomeFragment_ViewBinding implements Unbinder {
    private IMContactHomeFragment target;

    @UiThread
    public IMContactHomeFragment_ViewBinding(IMContactHomeFragment target, View source) {
        this.target = target;

        target.expandableList = Utils.findRequiredViewAsType(source, ResourceIds.expandable_list, "field 'expandableList'", ExpandableListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, ViewIds.view_drage, "field 'refreshLayout'", DefaultPullRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IMContactHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.expandableList = null;
        target.refreshLayout = null;
    }
}
