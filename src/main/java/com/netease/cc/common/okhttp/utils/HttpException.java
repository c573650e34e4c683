/*
 * Exception that carries HTTP response details: withResponse copies the status code, reason
 * message and body text from an OkHttp Response, and toString prints them next to the exception
 * message.
 */
package com.netease.cc.common.okhttp.utils;

import java.util.Locale;

import okhttp3.Response;

public final class HttpException extends Exception {
    public HttpException() {
        super();
    }
    public HttpException(String message) {
        super(message);
    }
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
    public HttpException(Throwable cause) {
        super(cause);
    }

    public String body() {
        return this.body;
    }

    public int code() {
        return this.code;
    }

    /**
     * Returns the response reason phrase, not getMessage(), and stays null until withResponse is
     * called.
     */
    public String message() {
        return this.message;
    }

    private String message;
    private int code;
    private String body;
    @Override
    public String toString() {
        String message = getLocalizedMessage();
        // Newlines are stripped from the body so the output stays on one line; code 404 with no
        // body prints body='null'.
        return String.format(
                Locale.getDefault(),
                "%s: %s{code=%d, message='%s', body='%s'}",
                HttpException.class.getName(),
                message == null ? "" : message + " ",
                code,
                this.message,
                body == null ? null : body.replaceAll("\n","")
        );
    }

    public HttpException withResponse(Response response) {
        if (response != null) {
            this.code = response.code();
            this.message = response.message();

            try {
                // Reading the body consumes it, and any failure, including a null body, leaves
                // body as the empty string.
                this.body = response.body().string();
            } catch (Exception e) {
                this.body = "";
            }
        }

        return this;
    }
}
