/*
 * Starts the loopback stand-ins of the app's API server and IM chat gate (localserver.api.ApiServer,
 * localserver.im.ImServer) once per class loader, on free ports, and points the app at them through
 * the settings the NDKManager stand-in reads (local.api.url, local.image.url, local.voice.url,
 * local.ssl.pass). The IM client checks the gate's certificate against the JVM's default trust, so
 * this makes the app's keystore assets/key.bks that trust store; call start() before anything in the
 * JVM opens a TLS connection with the default trust, which fixes it for the JVM's life.
 */
package localserver;

import localserver.api.ApiServer;
import localserver.im.ImServer;

public final class LocalServers {
    public static final String KEYSTORE = "src/main/assets/key.bks";

    private static ApiServer api;
    private static ImServer im;

    private LocalServers() {
    }

    public static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStoreType", "BKS");
        System.setProperty("javax.net.ssl.trustStorePassword", ImServer.PASSWORD);
        if (System.getProperty("local.ssl.pass") == null) {
            System.setProperty("local.ssl.pass", ImServer.PASSWORD);
        }
        api = new ApiServer();
        im = new ImServer(api::isRoleToken);
        api.setIm(im);
        System.setProperty("local.api.url", api.url());
        System.setProperty("local.image.url", api.url() + "image");
        System.setProperty("local.voice.url", api.url());
    }

    public static synchronized ApiServer api() throws Exception {
        start();
        return api;
    }

    public static synchronized ImServer im() throws Exception {
        start();
        return im;
    }
}
