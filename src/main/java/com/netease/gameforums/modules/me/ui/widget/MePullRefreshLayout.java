/*
 * Pull-to-refresh container that replaces the base header with a MePullRefreshHeader. It lays that
 * header out at full width and a fixed 130dp height. It also forces the HOLD_HEADER layout mode
 * whenever options change.
 */
package com.netease.gameforums.modules.me.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.pullrefresh.RefreshMode;

public class MePullRefreshLayout extends DefaultPullRefreshLayout {
  public MePullRefreshLayout(Context context) {
    super(context);
  }

  public MePullRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MePullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void setupHeader(Context context, Drawable headerBg) {
    MePullRefreshHeader header = new MePullRefreshHeader(context);
    // The same instance goes into both superclass fields, and initViews adds headerView, so the
    // two fields must keep pointing to the same header.
    headerView = header;
    this.header = header;
    ViewUtil.setBackgroundCompat(header, headerBg);
  }

  @Override
  protected void initViews() {
    FrameLayout.LayoutParams lp = generateDefaultLayoutParams();
    lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
    lp.height = UIHelper.dip2px(130.0F);
    // With index -1 the header is appended as the last child, and the final true skips requesting
    // a new layout pass.
    addViewInLayout(headerView, -1, lp, true);
  }

  @Override
  public float getRefreshPositionRatio() {
    // Returns the base ratio unchanged.
    return super.getRefreshPositionRatio();
  }

  @Override
  protected void onOptionsChanged(@NonNull PullRefreshLayout.PullRefreshOptions options) {
    // Overwrites whatever mode the incoming options carry and does not call super, so any
    // base-class handling of option changes is skipped.
    options.headerLayoutMode = RefreshMode.HOLD_HEADER;
  }
}
