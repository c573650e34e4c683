/*
 * Event kinds; the first three are play-session events, stored and uploaded in order by
 * EventQueue.
 */
package com.netease.mpay.antiaddiction;

public enum EventType {
    ENTER,
    TIMING,
    QUIT,

    // 以下为业务接口
    RULE,
    QUERY,
    IS_NEED_REALNAME,
    ;
}
