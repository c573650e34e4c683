package com.netease.mpay.server.task;

/** How waiting in the login queue ended: admitted with a token, cancelled, or failed with a message. */
public class QueueResult {
    private static final int SUCCESS = 0;
    private static final int CANCELLED = 1;
    private static final int FAILED = 2;

    private final int state;
    private final String token;
    private final String message;

    private QueueResult(int state, String token, String message) {
        this.state = state;
        this.token = token;
        this.message = message;
    }

    public boolean isSuccess() {
        return state == SUCCESS;
    }

    public boolean isCancelled() {
        return state == CANCELLED;
    }

    public boolean isFailed() {
        return state == FAILED;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        public QueueResult success(String token) {
            return new QueueResult(SUCCESS, token, null);
        }

        public QueueResult cancelled() {
            return new QueueResult(CANCELLED, null, null);
        }

        public QueueResult failed(String message) {
            return new QueueResult(FAILED, null, message);
        }
    }
}
