package localserver;

import org.junit.runner.notification.RunListener;

/**
 * Registered with surefire: points every setting at the local stand-in servers before the first
 * test, whichever class loader and test come first (the servers start in the first test that
 * calls LocalServers.start()).
 */
public class LocalServersListener extends RunListener {
    public LocalServersListener() throws Exception {
        LocalServers.configure();
    }
}
