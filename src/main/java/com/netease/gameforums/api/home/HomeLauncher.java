package com.netease.gameforums.api.home;

import com.netease.gameforums.ui.MobaHomeActivity;
import com.netease.gameforums.ui.base.IntentLauncher;

/**
 * Single entry point for opening MobaHomeActivity, so callers need not build the intent
 * themselves.
 */
public class HomeLauncher {

    /**
     * The context is typed as Object and is handed unchanged to IntentLauncher.startActivity,
     * which decides which kinds of context it accepts.
     */
    public static void launch(Object context, MobaHomeActivity.Data data) {
        IntentLauncher.startActivity(context, MobaHomeActivity.class, data);
    }
}
