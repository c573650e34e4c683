/*
 * Callback contract reporting ticks with a limit flag and milliseconds, failures with a code,
 * completion and reset.
 */
package com.netease.mpay.antiaddiction;

public interface AasListener {

    void onTick(boolean limit, long mills);

    void onFailure(int code, String reason);

    void onComplete();

    void onReset();
}
