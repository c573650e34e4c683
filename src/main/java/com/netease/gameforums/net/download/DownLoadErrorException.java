/*
 * Checked exception handed to DownloadListener.onError, carrying a message and an integer error
 * code that is 0 when none is given.
 */
package com.netease.gameforums.net.download;

public class DownLoadErrorException extends Exception {

    public static final int ERROR_BODY_EMPTY = 23333;
    int errorCode = 0;

    public DownLoadErrorException(String message) {
        this(message, 0);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public DownLoadErrorException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
