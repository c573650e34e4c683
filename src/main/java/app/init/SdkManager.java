/*
 * Lazily created singleton that hands its stored context to the engine, runs the startup task and
 * tracks whether startup succeeded, while stop clears that flag and releases resources.
 */
package app.init;

import android.content.Context;

public class SdkManager {
    private static SdkManager instance;
    private boolean initialized = false;
    private Context context = null;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public int start() {
        int ret;
        // The flag is set before the engine and task run, so it already reads true during startup.
        initialized = true;
        // Call setContext before start, or the engine receives the null default.
        EngineManager.getInstance().setContext(context);
        EngineManager.getInstance().prepare();
        ret = StartupTask.getInstance().run();
        // a non-zero result means startup failed
        if (0 != ret) {
            initialized = false;
        }
        return ret;
    }

    public void stop() {
        initialized = false;
        ResourceManager.getInstance().release();
    }
}
