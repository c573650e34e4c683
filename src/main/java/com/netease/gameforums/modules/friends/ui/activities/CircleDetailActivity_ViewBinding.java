/*
 * Binds CircleDetailActivity's list, comment box and content layout from the inflated view by id.
 * Utils.findRequiredView/findRequiredViewAsType fail with the given field description when a view
 * is missing or has the wrong type.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import res.gameforums.modules.friends.main.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;

public class CircleDetailActivity_ViewBinding implements Unbinder {

    private CircleDetailActivity target;

    @UiThread
    public CircleDetailActivity_ViewBinding(CircleDetailActivity circleDetailActivity, View source) {
        this.target = circleDetailActivity;
        circleDetailActivity.rvContent = Utils.<PullRefreshRecyclerView>findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", PullRefreshRecyclerView.class);
        circleDetailActivity.commentBox = Utils.<CommentBox>findRequiredViewAsType(source, R.id.comment_box, "field 'commentBox'", CommentBox.class);
        circleDetailActivity.layoutContent = Utils.findRequiredView(source, R.id.layout_content, "field 'layoutContent'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // The binding can be cleared only once: the target is set to null below, so a second
        // unbind throws. Clearing the three fields releases the views.
        CircleDetailActivity circleDetailActivity = this.target;
        if (circleDetailActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        circleDetailActivity.rvContent = null;
        circleDetailActivity.commentBox = null;
        circleDetailActivity.layoutContent = null;
    }
}
