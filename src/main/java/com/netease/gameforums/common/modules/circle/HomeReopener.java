package com.netease.gameforums.common.modules.circle;

import android.content.Context;

/**
 * Reopens the home screen after the session changes.
 */
public interface HomeReopener {
    void openHomeOnMeTab(Context context);

    void openHomeRefreshingToken(Context context);
}
