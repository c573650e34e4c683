/*
 * Abstract base for the IM exceptions: pairs a detail message with an int error code read back
 * through getErrorCode, and the one-argument constructor stores 0.
 */
package com.netease.gameforums.lib.im.exceptions;

public abstract class BaseIMException extends Exception {

    public static final int ERROR_TIMEOUT = 999;

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public BaseIMException(String detailMessage) {
        this(detailMessage, 0);
    }

    public BaseIMException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }
}
