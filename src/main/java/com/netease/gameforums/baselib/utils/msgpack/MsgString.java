/*
 * Wraps a raw byte array and turns it into a String with the platform default charset, or null
 * when no data is set.
 */
package com.netease.gameforums.baselib.utils.msgpack;

import java.io.Serializable;

public class MsgString implements Serializable {
    protected byte[] data;

    public String string() {
        if (null == data) {
            return null;
        }
        return new String(data);
    }
}
