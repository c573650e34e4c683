/*
 * Mutable record of one HTTP call's method, URL, log text and time. obtain takes an instance from
 * ObjectPoolUtil and clears every field in case that instance was used before.
 */
package com.netease.gameforums.net.entity;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;

public class HttpEvent {

    public String method;

    public String url;

    public String log;

    public long time;


    public static HttpEvent obtain() {
        // A new HttpEvent is built on every call as the second argument, whether or not the pool
        // returns it.
        HttpEvent event = ObjectPoolUtil.obtain(HttpEvent.class, new HttpEvent());
        event.method = null;
        event.url = null;
        event.log = null;
        event.time = 0;
        return event;
    }
}
