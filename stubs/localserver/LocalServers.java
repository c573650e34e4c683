/*
 * Starts the loopback stand-ins of the app's API server, IM chat gate and live HTTP service (localserver.api.ApiServer,
 * localserver.im.ImServer, localserver.live.LiveHttpServer) on free ports, the live TCP gateway's services
 * (localserver.live.LiveServer, with LiveHttpServer's anchors on its mic; LiveHttpServer answers the live SDK's
 * gateway address request with it, the setting localserver.live.gateway) and the location SDK's servers
 * (localserver.location.LocationServer, local.location.server; these two settings are read at each request
 * and set by start()), and points the app at them through the settings the
 * NDKManager stand-in reads (local.api.url, local.image.url, local.voice.url, local.ssl.pass,
 * local.sign.key), the photo uploader's host (local.upload.url), and the live service's HTTP stand-in
 * (localserver.live.LiveHttpServer) as the app's live lists root (local.cc.root, local.cc.debug.root) and the
 * live SDK's hosts (local.cc.sdk.url). The app reads those settings once per class loader (Define keeps them), so
 * configure() picks the ports and sets every setting before anything runs (the test run's listener
 * and the start command call it first), and start() then serves on those ports, once per JVM: a
 * class loader that finds them served by another leaves them be. The IM client checks the gate's
 * certificate against the JVM's default trust, which is fixed for the JVM's life by the first TLS
 * context made with it, so configure() also makes the app's keystore assets/key.bks that trust store.
 */
package localserver;

import localserver.api.ApiServer;
import localserver.im.ImServer;
import localserver.live.LiveHttpServer;
import localserver.live.LiveServer;
import localserver.location.LocationServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public final class LocalServers {
    public static final String KEYSTORE = "src/main/assets/key.bks";
    public static final String SIGN_KEY = "local-sign-key";

    private static ApiServer api;
    private static ImServer im;
    private static LiveHttpServer live;
    private static LiveServer liveServer;
    private static LocationServer location;

    private LocalServers() {
    }

    private static String port(String property) throws IOException {
        if (System.getProperty(property) == null) {
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty(property, String.valueOf(socket.getLocalPort()));
            }
        }
        return System.getProperty(property);
    }

    private static void setIfAbsent(String property, String value) {
        if (System.getProperty(property) == null) {
            System.setProperty(property, value);
        }
    }

    /**
     * Picks the three ports (localserver.api.port, localserver.im.port, localserver.live.port) unless set, and the
     * settings that point at them.
     */
    public static synchronized void configure() throws IOException {
        String url = "http://127.0.0.1:" + port("localserver.api.port") + "/";
        port("localserver.im.port");
        String liveUrl = "http://127.0.0.1:" + port("localserver.live.port") + "/";
        System.setProperty("local.cc.root", liveUrl);
        System.setProperty("local.cc.debug.root", liveUrl);
        System.setProperty("local.cc.sdk.url", liveUrl.substring(0, liveUrl.length() - 1));
        System.setProperty("local.api.url", url);
        System.setProperty("local.image.url", url + "image");
        System.setProperty("local.voice.url", url);
        System.setProperty("local.upload.url", url);
        setIfAbsent("local.ssl.pass", ImServer.PASSWORD);
        setIfAbsent("local.sign.key", SIGN_KEY);
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStoreType", "BKS");
        System.setProperty("javax.net.ssl.trustStorePassword", ImServer.PASSWORD);
    }

    public static synchronized void start() throws Exception {
        configure();
        if (api != null || System.getProperty("localserver.running") != null) {
            return;
        }
        api = new ApiServer(Integer.parseInt(System.getProperty("localserver.api.port")));
        im = new ImServer(api::isRoleToken, Integer.parseInt(System.getProperty("localserver.im.port")));
        api.setIm(im);
        live = new LiveHttpServer(Integer.parseInt(System.getProperty("localserver.live.port")));
        liveServer = new LiveServer().start();
        LiveHttpServer.registerOn(liveServer);
        System.setProperty(LiveHttpServer.GATEWAY, liveServer.gateway.getHost() + ":" + liveServer.gateway.getPort());
        location = new LocationServer();
        System.setProperty("local.location.server", location.url());
        System.setProperty("localserver.running", "true");
    }
}
