/*
 * Integer codes for a message's send state, numbered 0 to 2.
 */
package com.netease.gameforums.common.model;

public interface IMStatus {

    /** 发送中 */
    int ONSEND = 0;

    /** 发送成功 */
    int SUCCESS = 1;

    /** 发送失败 */
    int FAILED = 2;

}
