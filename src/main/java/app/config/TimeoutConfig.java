/*
 * Holds fixed defaults for a timeout of 5000, three retries and a heartbeat interval of 30000,
 * readable only through getters.
 */
package app.config;

public class TimeoutConfig {
    private int timeout = 5*1000;
    private int retryCount = 3;
    private int heartbeatInterval = 30*1000;

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
