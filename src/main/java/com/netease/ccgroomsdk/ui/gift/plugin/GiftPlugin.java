/*
 * Base class for gift-panel plugins. Every lifecycle hook is an empty default to override. The
 * fragment is reached through the manager back-reference, so getFragment returns null until a
 * manager registers the plugin.
 */
package com.netease.ccgroomsdk.ui.gift.plugin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;

public abstract class GiftPlugin {

    @Nullable
    protected GiftBaseFragment getFragment() {
        return manager == null ? null : manager.getFragment();
    }

    public GiftPluginManager manager = null;

    /**
     * 管理器销毁时回调
     */
    public void release() {
    }

    /**
     * 界面创建成功后调用
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * 管理器启动时调用
     */
    public void onStart() {
    }

    /**
     * 管理器停止时调用
     */
    public void onStop() {
    }

}
