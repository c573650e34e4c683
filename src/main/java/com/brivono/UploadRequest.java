package com.brivono;

/**
 * A batch of log bytes for the log server, with the log type it belongs to.
 */
public final class UploadRequest {
    final byte[] body;
    final String type;

    public UploadRequest(byte[] body, String type) {
        this.body = body;
        this.type = type;
    }

    final String getUrl() {
        return "/ws/log/upload?type=" + type;
    }
}
