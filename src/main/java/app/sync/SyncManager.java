/*
 * Keeps one shared sync coordinator: start runs the startup task, applies any cached
 * configuration, initializes filtering, reloads configuration and hands its keys to the key
 * registry; stop clears the running flag and runs teardown.
 */
package app.sync;

import app.core.base.config.ConfigManager;
import app.core.base.keys.KeyRegistry;

public class SyncManager {
    private static SyncManager instance;
    private boolean running = false;

    private SyncManager() {}

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void stop() {
        this.running = false;
        TeardownTask.getInstance().execute();
    }

    public boolean isRunning() {
        return this.running;
    }

    public int start() {
        this.running = true;
        StartupTask.getInstance().execute();
        ConfigCache holder = new ConfigCache();
        ConfigManager cached = holder.read();
        // A null read means no cached configuration, so apply is skipped.
        if (cached != null) {
            holder.apply(cached);
        }
        FilterModule.getInstance().initialize();
        ConfigManager.getInstance().reload();
        String keys = ConfigManager.getInstance().getKeys(false);
        KeyRegistry.getInstance().setKeys(keys);
        // Start always reports zero.
        return 0;
    }
}
