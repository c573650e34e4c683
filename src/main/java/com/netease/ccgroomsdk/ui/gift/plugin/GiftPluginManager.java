/*
 * Holds gift plugins keyed by name and passes the host fragment's lifecycle on to them. The
 * constructor registers the two default plugins and gives each a back-reference to this manager,
 * so each plugin can reach the fragment. Then start, stop, dispatchViewCreated and destroy call
 * the matching hook on each plugin. The map is a HashMap, so plugins are called in no fixed order.
 */
package com.netease.ccgroomsdk.ui.gift.plugin;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;
import com.netease.ccgroomsdk.activity.gift.plugin.BatterTimerPlugin;
import com.netease.ccgroomsdk.activity.gift.plugin.GiftEffectPlugin;

import java.util.HashMap;
import java.util.Map;

public class GiftPluginManager {

    private Map<String, GiftPlugin> plugins;
    private GiftBaseFragment fragment;
    private Handler handler;

    public GiftPluginManager(GiftBaseFragment fragment) {
        this.plugins = new HashMap<>();
        this.fragment = fragment;
        registerDefaultPlugins();
    }

    /**
     * A second plugin put under an existing key replaces the earlier one in the map, so only the
     * newer plugin receives later callbacks.
     */
    private boolean registerPlugin(String key, GiftPlugin plugin) {
        assert plugin != null;
        this.plugins.put(key, plugin);
        plugin.manager =  this;
        return true;
    }

    private void registerDefaultPlugins() {
        registerPlugin("GiftEffectPlugin", new GiftEffectPlugin());
        registerPlugin("GiftBatterPlugin", new BatterTimerPlugin());
    }

    /**
     * start() dispatches onStart to plugins, and stop() dispatches onStop; keep this
     * pairing when adding callbacks.
     */
    public void start() {
        for (GiftPlugin plugin : plugins.values()) {
            plugin.onStart();
        }
    }

    public void destroy() {
        for (GiftPlugin plugin : plugins.values()) {
            plugin.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Plugins are released before the map is cleared and the fragment is nulled, so release
        // hooks can still reach the fragment. After this, getFragment returns null to them.
        plugins.clear();
        fragment = null;
    }

    public void stop() {
        for (GiftPlugin plugin : plugins.values()) {
            plugin.onStop();
        }
    }

    public GiftBaseFragment getFragment() {
        return fragment;
    }

    @Nullable
    public GiftPlugin getPlugin(String key) {
        return StringUtils.isEmptyOrNull(key) ? null : plugins.get(key);
    }

    public void dispatchViewCreated(View view, Bundle savedInstanceState) {
        for (GiftPlugin plugin : plugins.values()) {
            plugin.onViewCreated(view, savedInstanceState);
        }
    }

}
