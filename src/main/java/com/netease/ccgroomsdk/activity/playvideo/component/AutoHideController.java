/*
 * Runs a single one-shot timer on the main thread that calls the listener's onTimeout after a
 * fixed delay. Construction starts the timer, restartTimer pushes the deadline back, cancelTimer
 * stops it, and release stops it and drops the handler and listener. The class also declares the
 * callback interfaces that the status overlay and the control bar use to report to their owner.
 */
package com.netease.ccgroomsdk.activity.playvideo.component;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class AutoHideController
{
    private AutoHideListener timeoutListener;
    private Handler handler;

    public interface AutoHideListener
    {
        void onTimeout();
    }

    /**
     * Checks the listener because release clears it.
     */
    private Runnable hideTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (timeoutListener != null)
            {
                timeoutListener.onTimeout();
            }
        }
    };

    public AutoHideController(@NonNull AutoHideListener listener) {
        this.timeoutListener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        restartTimer();
    }

    /**
     * Removing the task before posting it keeps at most one hide task pending. Repeated calls
     * therefore move the deadline to TIME_OUT_MS (4000 ms) after the latest call instead of
     * stacking timeouts.
     */
    public void restartTimer() {
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, TIME_OUT_MS);
    }

    public void cancelTimer() {
        handler.removeCallbacks(hideTask);
    }

    /**
     * After this call the handler is null, so restartTimer and cancelTimer must not be called
     * again.
     */
    public void release() {
        handler.removeCallbacks(hideTask);
        handler = null;
        timeoutListener = null;
    }

    private static final long TIME_OUT_MS = 4000L;

    public interface PlaybackControlListener
    {
        boolean isPlaying();

        void onPauseRequested(boolean isActiveRequest);

        void onPlayToggle(boolean isActiveRequest);

        void onReplayRequested(boolean isActiveRequest);

        /**
         * 状态view显隐变化回调
         * */
        void onOverlayVisibilityChanged(boolean isShow);

    }

    public interface ProgressListener
    {
        void onDurationTick();

        void onPlaybackFinished();

        void onSeekTo(long position);

        void onFullscreenClicked();
    }
}
