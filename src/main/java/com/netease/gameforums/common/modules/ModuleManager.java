package com.netease.gameforums.common.modules;

import android.util.SparseArray;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.utils.log.NELog;

import java.util.HashMap;

/**
 * Finds the service implementations that the modules register. The registries
 * (com.netease.gameforums.router.gen.ServicesImpl$$&lt;module&gt;) are loaded by name on first use, so a
 * module left out of the app just has no services.
 */
public enum ModuleManager {
    INSTANCE;

    static final String REGISTRY_PREFIX = "com.netease.gameforums.router.gen.ServicesImpl$$";
    static final String[] MODULES = {"modules_data", "modules_friends", "modules_game", "modules_im",
            "modules_login_cn", "modules_me", "modules_news", "modules_other", "null"};

    private HashMap<Class, SparseArray<Object>> services;

    private synchronized HashMap<Class, SparseArray<Object>> services() {
        if (services == null) {
            services = new HashMap<>();
            for (String module : MODULES) {
                try {
                    ComponentRegistry registry = (ComponentRegistry) Class.forName(REGISTRY_PREFIX + module).newInstance();
                    services.putAll(registry.getMap());
                } catch (ReflectiveOperationException | LinkageError e) {
                    NELog.e("ModuleManager", "module not loaded: " + module, e);
                }
            }
        }
        return services;
    }

    public <T> T getService(Class<T> serviceClass) {
        return getService(serviceClass, 0);
    }

    /**
     * @return null when no module registers an implementation under this index
     */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> serviceClass, int index) {
        SparseArray<Object> impls = services().get(serviceClass);
        return impls == null ? null : (T) impls.get(index);
    }

    /**
     * Runs the callback with the service, or tells it of the error when no module offers one.
     */
    public <T> void safeRun(Class<T> serviceClass, SimpleCallback<T> callback) {
        T service = getService(serviceClass);
        if (service == null) {
            callback.onError(new IllegalStateException("no service " + serviceClass.getName()));
        } else {
            callback.onCall(service);
        }
    }
}
