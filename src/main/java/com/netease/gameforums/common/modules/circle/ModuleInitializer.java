package com.netease.gameforums.common.modules.circle;

import android.content.Context;

/**
 * Reopens the home screen after the session changes.
 */
public interface ModuleInitializer {
    void init(Context context);

    void onAttach(Context context);
}
