/*
 * Copies the frames of an existing AnimationDrawable and sums their durations; start plays them
 * and posts onFramesComplete to run once that total has elapsed, and stop cancels the pending
 * callback before stopping playback.
 */
package com.netease.cc.utils;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public abstract class FrameAnimationDrawable extends AnimationDrawable {

    private Handler handler;
    private int totalDuration = 0;

    public FrameAnimationDrawable(AnimationDrawable drawable) {
        if (drawable != null) {
            for (int i = 0; i < drawable.getNumberOfFrames(); i++) {
                int duration = drawable.getDuration(i);
                addFrame(drawable.getFrame(i), duration);

                // Three frames of 100 ms each give a 300 ms delay before onFramesComplete.
                totalDuration += duration;
            }
        }
    }

    @Override
    public void start() {
        super.start();

        if (handler == null) {
            // Created on the first start, so it posts to the Looper of the thread that first calls
            // start.
            handler = new Handler();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onFramesComplete();
            }
        }, totalDuration);
    }

    @Override
    public void stop() {
        if (handler != null) {
            // A null token removes every pending callback and message on this handler, the
            // completion callback included.
            handler.removeCallbacksAndMessages(null);
        }
        super.stop();
    }

    /**
     * 播放完成
     */
    public abstract void onFramesComplete();
}
