/*
 * Message-level IM failure that adds no state of its own, only the base message and error code.
 */
package com.netease.gameforums.lib.im.exceptions;

public class IMMessageException extends BaseIMException {

    public IMMessageException(String detailMessage) {
        super(detailMessage);
    }

    public IMMessageException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
