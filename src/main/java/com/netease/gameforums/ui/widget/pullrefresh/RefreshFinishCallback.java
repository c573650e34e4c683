/*
 * Passes the end of the header's hide animation on to the layout by calling onHeaderHidden, which
 * then completes the base finishRefresh.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class RefreshFinishCallback implements SimpleCallback<Void> {
  private final DefaultPullRefreshLayout layout;

  public RefreshFinishCallback(DefaultPullRefreshLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void onCall(Void result) {
    layout.onHeaderHidden(result);
  }
}
