/*
 * Pull-to-refresh header that scales its image up with the pull distance and reports the offset at
 * which a refresh position is reached.
 */
package com.netease.gameforums.modules.me.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.gameforums.ui.widget.pullrefresh.DefaultPullHeader;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;

public class MePullRefreshHeader extends DefaultPullHeader {
  public MePullRefreshHeader(Context context) {
    super(context);
  }

  public MePullRefreshHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MePullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onPullProgress(PullRefreshLayout.RefreshState state) {
    // While the header is flagged hidden, the image keeps its current scale and offset.
    if (hidden) {
      return;
    }
    // 随下拉进度缩放图片，最大为原尺寸
    float scale = Math.min(state.getPercent() * 1.5f, 1.0f);
    // A percent of 0.4 gives a scale of 0.6, and any percent of about 0.67 or more reaches 1.0.
    // The translation is the bottom times (scale minus one), so a bottom of 300 at scale 0.6
    // shifts the image up by 120.
    defaultImage.setScaleX(scale);
    defaultImage.setScaleY(scale);
    defaultImage.setTranslationY(defaultImage.getBottom() * (scale - 1));
  }

  @Override
  public float getRefreshPosition() {
    // getBottom returns an int, so the product is divided in integer arithmetic: a bottom of 100
    // yields 66, not 66.67.
    return defaultImage.getBottom() * 2 / 3;
  }
}
