/*
 * Pull-to-refresh layout that adds a DefaultPullHeader when constructed. It forwards each
 * pull-state callback to the base class first and then to the header. After every layout it sets
 * the refresh position to the bottom of the header icon. Finishing is deferred: the header's hide
 * animation runs first, then RefreshFinishCallback calls onHeaderHidden, which runs the base
 * finishRefresh.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ViewUtil;

import app.res.ids.ResourceStyleable;

public class DefaultPullRefreshLayout extends PullRefreshLayout {
    protected DefaultPullHeader header;

    public DefaultPullRefreshLayout(Context context) {
        this(context, null);
    }

    public DefaultPullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPullRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
            context.obtainStyledAttributes(attrs, ResourceStyleable.DefaultPullRefreshLayout);
        // Stays null when the attribute is not set; the TypedArray is recycled once the value is
        // read.
        Drawable background = a.getDrawable(ResourceStyleable.DefaultPullRefreshLayout_ptr_header_background);
        a.recycle();

        setupHeader(context, background);
    }

    @Override
    protected void onOptionsChanged(@NonNull PullRefreshLayout.PullRefreshOptions options) {
        // Forces the pull-header mode, whatever mode the options carried.
        options.headerLayoutMode = RefreshMode.PULL_HEADER;
    }

    protected void setupHeader(Context context, Drawable background) {
        header = new DefaultPullHeader(context);
        headerView = header;
        ViewUtil.setBackgroundCompat(header, background);
        FrameLayout.LayoutParams lps = generateDefaultLayoutParams();
        lps.width = LayoutParams.MATCH_PARENT;
        // The header has a fixed height of 100 dp, converted to pixels.
        lps.height = UIHelper.dip2px(100.F);
        // Appends the header at index -1 without requesting a new layout.
        addViewInLayout(header, -1, lps, true);
    }

    @Override
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        super.layoutChildren(changed, l, t, r, b);
        // Recomputed on every layout, because the icon's bottom is only known after the header has
        // been laid out.
        setRefreshPosition((int)header.getRefreshPosition());
    }

    @Override
    protected boolean handleAutoRefresh(View view) {
        // Marks the refresh as requested, shows the header, then scrolls the content down to the
        // refresh position.
        refreshState.refreshRequested = true;
        onStartPull(refreshState);
        smoothScrollContentTo(view, view.getLeft(), getRefreshPosition());
        return true;
    }

    @Override
    public void onStartPull(RefreshState state) {
        super.onStartPull(state);
        header.onStartPull(state);
    }

    @Override
    public void onPullProgress(RefreshState state) {
        super.onPullProgress(state);
        header.onPullProgress(state);
    }

    @Override
    public void onRefreshing(RefreshState state) {
        super.onRefreshing(state);
        header.onRefreshing(state);
    }

    @Override
    public void onFinish(RefreshState state) {
        super.onFinish(state);
        header.onFinish(state);
    }

    @Override
    public void finishRefresh() {
        // If the pull has not been released, this returns without finishing.
        if (!refreshState.released) {
            return;
        }
        header.animateHide(new RefreshFinishCallback(this));

    }

    public void onHeaderHidden(Void ignored) {
        // Runs after the header's hide animation ends and completes the finish deferred in
        // finishRefresh.
        super.finishRefresh();
    }

    public DefaultPullRefreshLayout setHeaderBackground(Drawable drawable) {
        ViewUtil.setBackgroundCompat(headerView, drawable);
        return this;
    }
}
