/*
 * Checked exception handed to CropListener.onError, carrying an action message and an optional
 * cause.
 */
package com.netease.gameforums.ui.widget.crop.exception;

public class CropException extends Exception{

    public CropException() {

    }

    public CropException(String message) {
        super(message);
    }

    public CropException(String message, Throwable cause) {
        super(message, cause);
    }
}
