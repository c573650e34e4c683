package com.netease.mpay.server;

import org.json.JSONObject;

/**
 * A failed server call: the server's code and message (negative codes are local: -1 a plain
 * message, -2 the network, with the network error's message), and the reply's JSON when there was one.
 */
public class ServerException extends Exception {
    public static final int CODE_MESSAGE = -1;
    public static final int CODE_NETWORK = -2;

    private final int code;
    private String errorMessage;
    private final JSONObject responseJson;

    public ServerException(int code, String errorMessage) {
        this(code, errorMessage, null);
    }

    public ServerException(int code, String errorMessage, JSONObject responseJson) {
        super(errorMessage);
        this.code = code;
        this.errorMessage = errorMessage;
        this.responseJson = responseJson;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public JSONObject getResponseJson() {
        return responseJson;
    }

    /** A message to show the user, with no server code. */
    public static class ServerErrorMessage extends ServerException {
        public ServerErrorMessage(String message) {
            super(CODE_MESSAGE, message);
        }
    }

    /** The task stops here; the message, if any, is shown. */
    public static class ServerAbortException extends ServerException {
        public ServerAbortException() {
            super(CODE_MESSAGE, null);
        }

        public ServerAbortException withMessage(String message) {
            setErrorMessage(message);
            return this;
        }
    }

    /** The server asks the user to send an SMS (content to a number) before it goes on. */
    public static class CaptchaInfo extends ServerException {
        public final String smsContent;
        public final String targetNumber;
        public final String content;
        public final String number;
        public final String smsReceiver;

        public CaptchaInfo(int code, String message, String smsContent, String targetNumber, JSONObject responseJson) {
            super(code, message, responseJson);
            this.smsContent = this.content = smsContent;
            this.targetNumber = this.number = this.smsReceiver = targetNumber;
        }
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
