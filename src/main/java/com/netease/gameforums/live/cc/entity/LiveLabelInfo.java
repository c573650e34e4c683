/*
 * Holds a live label's text and id; Gson matches JSON keys to these exact field names.
 */
package com.netease.gameforums.live.cc.entity;

public class LiveLabelInfo {
    public String text;
    public int labelid;

    public LiveLabelInfo() {
    }

    public LiveLabelInfo(String text, int labelid) {
        this.text = text;
        this.labelid = labelid;
    }

}
