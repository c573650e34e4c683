/*
 * Holds one process-wide request handler in a volatile static field, plus a plain public enabled
 * flag.
 */
package com.brivono;

/**
 * Class for managing provider
 */
public final class ProviderHolder {

    private static volatile RequestHandler provider = null;
    public static boolean enabled = false;

    public static RequestHandler getProvider() {
        return provider;
    }

    /**
     * A null argument is ignored, so once a handler is set it can be replaced but never cleared.
     */
    public static void setProvider(RequestHandler provider) {
        if (provider != null) {
            ProviderHolder.provider = provider;
        }
    }

}
