/*
 * Callback that receives each audio amplitude sample, measured in decibels.
 */
package com.netease.gameforums.baselib.other.audio;

public interface AmplitudeListener {
    //db
    void onAmplitude(double value);
}
