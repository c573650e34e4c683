package app.network;

import app.initbox.InitBoxConfig;

/** Whether init-box requests go over https. */
public final class SecureSwitch {

    public static boolean isSecure() {
        return InitBoxConfig.isSecure();
    }
}
