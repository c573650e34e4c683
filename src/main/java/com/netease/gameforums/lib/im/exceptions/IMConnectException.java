/*
 * Connection failure for the IM layer, carrying one of the CODE_ constants below, or ERROR_TIMEOUT
 * from the base class, as its error code.
 */
package com.netease.gameforums.lib.im.exceptions;

public class IMConnectException extends BaseIMException {

    /** 网络不可用 */
    public static final int CODE_NETWORK_DISABLE = 0x10;
    /** 服务器不可用 */
    public static final int CODE_NO_SERVER = 0x11;
    /** channel 关闭 */
    public static final int CODE_CHANNEL_CLOSE = 0x12;
    /** 主线程 */
    public static final int CODE_MAIN_THREAD = 0x14;
    /** 连接失败 */
    public static final int CODE_CONNECT_ERROR = 0x15;

    /**
     * Without an explicit code the error code is 0, which matches none of the CODE_ values.
     */
    public IMConnectException(String detailMessage) {
        super(detailMessage);
    }

    public IMConnectException(String detailMessage, int errorCode) {
        super(detailMessage, errorCode);
    }
}
