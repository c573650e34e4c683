package com.netease.mpay.widget.dns;

/**
 * A fetch that failed on the way: 1 encoding, 2 unknown, 3 connection, 4 protocol, 6 SSL,
 * 8 SSL with a wrong device clock, 9 internal, 10 aborted, 11 no network.
 */
public class NetworkException extends Exception {
    private final int type;
    private final String detail;

    public NetworkException(int type, String detail) {
        super("network error " + type + (detail == null ? "" : ": " + detail));
        this.type = type;
        this.detail = detail;
    }

    public int getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    /** Connection and SSL failures may pass on another host. */
    public boolean isRetryable() {
        return type == 3 || type == 6;
    }

    /** Whether a message is one of these failures'. */
    public static boolean isNetworkError(String message) {
        return message != null && message.startsWith("network error");
    }
}
