/*
 * Holds a resource's url, md5 value, size, id and type.
 */
package com.netease.ccgroomsdk.activity.gift.model;

public class GiftResource {
    public String md5;
    public String url;
    public int size;
    public int resId;
    public int resType;
}
