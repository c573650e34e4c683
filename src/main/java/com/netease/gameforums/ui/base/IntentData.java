package com.netease.gameforums.ui.base;

import android.content.Intent;

import java.io.Serializable;

/**
 * Payload of a screen, carried in the Intent as one Serializable extra; NEBaseLibActivity reads it
 * back before the screen builds its views. A request code of -1 starts the screen without a
 * result.
 */
public class IntentData implements Serializable {
    public static final String KEY = "INTENT_DATA";

    private int requestCode = -1;

    public static IntentData withRequestCode(int requestCode) {
        IntentData data = new IntentData();
        data.setRequestCode(requestCode);
        return data;
    }

    public void writeToIntent(Intent intent) {
        intent.putExtra(KEY, this);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
