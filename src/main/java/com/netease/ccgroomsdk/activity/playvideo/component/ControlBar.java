/*
 * Binds the control bar's views and keeps the seek bar, progress bar and time labels in whole
 * seconds, while positions passed in and out are in milliseconds. The owner sets the length
 * through setDuration and the position through updateProgress. When auto-refresh is on, a
 * main-thread task calls onDurationTick once a second so the owner can push a fresh position back.
 * User actions go out through the listener: releasing the seek bar reports onSeekTo, the
 * fullscreen button reports onFullscreenClicked, and reaching the bar's maximum reports
 * onPlaybackFinished.
 */
package com.netease.ccgroomsdk.activity.playvideo.component;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.TimeUtils;
import com.netease.ccgroomsdk.R;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class ControlBar
{
    private TextView currentDurationText;
    private TextView totalDurationText;

    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private ProgressBar progressBar;

    private View controlBarLayout;
    private Activity activity;

    private Handler handler;

    private AutoHideController.ProgressListener listener;

    private AtomicBoolean autoRefresh = new AtomicBoolean(false);
    /**
     * Last known position in milliseconds, written both by updateProgress and by a finished
     * seek-bar drag.
     */
    private AtomicLong currentPosition = new AtomicLong(0);

    /**
     * Reposts itself every 1000 ms while autoRefresh stays true, and clearing the flag ends the
     * chain at its next run.
     */
    private Runnable refreshTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (autoRefresh.get()) {
                listener.onDurationTick();
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ControlBar(@NonNull View root, @NonNull AutoHideController.ProgressListener listener) {
        this.listener = listener;
        // The root view's context must be an Activity, because setFullscreen changes its
        // orientation; any other context makes this cast throw ClassCastException.
        activity = (Activity) root.getContext();
        handler = new Handler(Looper.getMainLooper());
        bindViews(root);
    }

    /**
     * Removes every pending callback on the handler, refreshTask included, before the fields are
     * nulled; no other method may be called afterwards.
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        autoRefresh = null;
        currentPosition = null;
        listener = null;
        activity = null;
    }

    private void bindViews(View root) {
        fullscreenButton = root.findViewById(R.id.ccgroomsdk__btn_fullscreen);
        seekBar = root.findViewById(R.id.ccgroomsdk__seekbar_progress);
        progressBar = root.findViewById(R.id.ccgroomsdk__pb_video_progress);
        totalDurationText = root.findViewById(R.id.ccgroomsdk__tv_total_duration);
        currentDurationText = root.findViewById(R.id.ccgroomsdk__tv_current_duration);
        controlBarLayout = root.findViewById(R.id.layout_control_bar);

        fullscreenButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                listener.onFullscreenClicked();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b)
            {

            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Seek-bar progress counts seconds, so it is scaled to milliseconds; for example,
                // progress 75 becomes 75000 ms.
                long position = seekBar.getProgress() * 1000L;
                currentPosition.set(position);
                listener.onSeekTo(position);
            }
        });
    }

    public void updateProgress(long position) {
        // Rounds to the nearest second: 12499 ms gives 12 and 12500 ms gives 13.
        int progress = (int) ((position + 500) / 1000);
        progressBar.setProgress(progress);
        seekBar.setProgress(progress);
        currentDurationText.setText(TimeUtils.formatDuration(progress));
        currentPosition.set(position);
        // Finish is detected when the rounded second equals the max set by setDuration. For
        // example, a duration of 60400 ms gives max 60, so position 59500 ms already rounds to 60
        // and fires onPlaybackFinished. It fires again on every later update that still rounds to
        // the max.
        if (progressBar.getMax() == progress) {
            listener.onPlaybackFinished();
        }
    }

    public void setAutoRefresh(boolean autoRefresh) {
        Log.d("TAG_PLAY_VIDEO", "autoRefreshDuration(" + autoRefresh + ")");
        this.autoRefresh.set(autoRefresh);
        // Dropping any queued task first keeps a single refresh chain even when this is called
        // with true several times; the first tick comes 1000 ms after the call.
        handler.removeCallbacks(refreshTask);
        if (this.autoRefresh.get()) {
            handler.postDelayed(refreshTask, 1000);
        }
    }

    public long getCurrentPosition() {
        return currentPosition.get();
    }

    public void setDurationText(String duration) {
        if (duration != null) {
            totalDurationText.setText(duration);
        }
    }

    public void setDuration(long duration) {
        // Truncates to whole seconds, unlike updateProgress, which rounds; for example, 60900 ms
        // gives a max of 60.
        int progress = (int) (duration / 1000);
        progressBar.setMax(progress);
        seekBar.setMax(progress);
        totalDurationText.setText(TimeUtils.formatDuration(progress));
    }

    public void setControlBarVisible(boolean visible) {
        controlBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setFullscreen(boolean fullscreen) {
        // Fullscreen is done by changing the activity's orientation, and the button icon and bar
        // background are swapped to match.
        activity.setRequestedOrientation(fullscreen ?
        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullscreenButton.setImageResource(fullscreen ?
                R.drawable.ccgroomsdk__icon_video_fullscreen_exit : R.drawable.ccgroomsdk__icon_video_fullscreen);
        controlBarLayout.setBackgroundResource(fullscreen ?
                R.drawable.ccgroomsdk__bg_video_video_bar_land : R.drawable.ccgroomsdk__bg_video_video_bar);
    }
}
