/*
 * Holds a gift notice's count and text, plus an enabled flag that only the four-argument
 * constructor sets.
 */
package com.netease.ccgroomsdk.activity.gift.model;

public class GiftNotice {
    public int count;
    public String text;
    public boolean enabled = false;
    public GiftNotice() {

    }
    public GiftNotice(int type, int count, String text) {
        this.count = count;
        this.text = text;
    }
    public GiftNotice(boolean enabled, int type, int count, String text) {
        this.enabled = enabled;
        this.count = count;
        this.text = text;
    }
}
