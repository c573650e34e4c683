/*
 * Display settings for a message rule; method defaults to "danmu".
 */
package com.netease.ccgroomsdk.OooO0OO.model;

public class MessageTemplate {

    public String method = "danmu";
    public String textColor;

}
