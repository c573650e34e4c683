package app.network;

import app.initbox.InitBoxConfig;

/** Whether init-box requests go over https. */
public final class SecureSwitch {

    public static boolean isSecure() {
        // InitBoxConfig.isLogging() is the getter of its secure flag.
        return InitBoxConfig.isLogging();
    }
}
