/*
 * Drives the overlay drawn over the video: a cover image, a status line, a play/pause button, a
 * replay button and a loading spinner. Each show method other than showMessage first hides the
 * buttons, text and spinner. Single taps on the root view go through a gesture detector and toggle
 * the overlay depending on whether the video is playing, finished or stopped. Button taps and
 * network changes are reported to the PlaybackControlListener. Two flags, replayMode and
 * errorMode, make the replay and error states persist: hideOverlayIfNormal leaves them showing
 * until reset clears both flags.
 */
package com.netease.ccgroomsdk.activity.playvideo.component;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;

import com.netease.cc.common.anim.ViewAnimations;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import app.ui.ToastUtil2;

import java.util.concurrent.atomic.AtomicBoolean;

public class VideoStatusView
{
    private ImageView coverImage;
    private TextView statusText;

    private ImageView playButton;
    private ImageView replayButton;

    private ProgressBar loadingBar;

    private GestureDetectorCompat gestureDetector;

    private AutoHideController.PlaybackControlListener listener;

    /**
     * Set by showReplay and showError and cleared only by reset; while either is true,
     * hideOverlayIfNormal does nothing.
     */
    private AtomicBoolean replayMode = new AtomicBoolean(false);
    private AtomicBoolean errorMode = new AtomicBoolean(false);

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The replay button serves both the replay state and the error state. It passes true
            // from the error state and false after playback has finished.
            if (view == replayButton) {
                listener.onPlayToggle(!replayMode.get());
            } else if (view == playButton) {
                // Both branches pass true as the active-request flag, unlike onNetworkChanged,
                // which pauses with false.
                if (listener.isPlaying()) {
                    showPlayButton();
                    listener.onPauseRequested(true);
                } else {
                    hideOverlayIfNormal();
                    listener.onReplayRequested(true);
                }
            }
        }
    };

    private void bindViews(View root) {
        statusText = root.findViewById(R.id.ccgroomsdk__tv_video_status);

        playButton = root.findViewById(R.id.ccgroomsdk__img_video_play);
        coverImage = root.findViewById(R.id.ccgroomsdk__img_video_cover);
        replayButton = root.findViewById(R.id.ccgroomsdk__img_video_replay);

        loadingBar = root.findViewById(R.id.ccgroomsdk__pb_video_loading);

        replayButton.setOnClickListener(clickListener);
        playButton.setOnClickListener(clickListener);

        gestureDetector = new GestureDetectorCompat(root.getContext(), new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e)
            {
                // There are three cases. While playing, taps toggle the pause button. After
                // completion, a tap only brings the replay state back if it is hidden. Otherwise,
                // taps toggle the play button, showing the error state instead when no network is
                // available.
                if (listener.isPlaying()) {
                    if (playButton.getVisibility() != View.VISIBLE) {
                        showPauseButton();
                        listener.onOverlayVisibilityChanged(true);
                    } else {
                        hideOverlayIfNormal();
                        listener.onOverlayVisibilityChanged(false);
                    }
                } else if (replayMode.get()) {
                    if (replayButton.getVisibility() != View.VISIBLE) {
                        showReplay();
                        listener.onOverlayVisibilityChanged(false);
                    }
                } else {
                    if (playButton.getVisibility() != View.VISIBLE) {
                        if (NetworkMonitor.isNetworkAvailable(CCGRoomSDKMgr.mContext)) {
                            showPlayButton();
                            listener.onOverlayVisibilityChanged(true);
                        } else {
                            showError();
                            listener.onOverlayVisibilityChanged(false);
                        }
                    } else {
                        hideOverlayIfNormal();
                        listener.onOverlayVisibilityChanged(false);
                    }
                }
                return true;
            }
        });

        root.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Consuming every event keeps the root receiving the rest of each gesture, which
                // the detector needs in order to confirm a single tap.
                gestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
    }

    /**
     * Leaves the cover image alone; only reset fades it out.
     */
    private void hideAllViews() {
        playButton.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        replayButton.setVisibility(View.GONE);

        loadingBar.setVisibility(View.GONE);
    }

    private void showPlayButton() {
        hideAllViews();
        playButton.setImageResource(R.drawable.ccgroomsdk__icon_video_play);
        playButton.setVisibility(View.VISIBLE);
    }

    private void showPauseButton() {
        hideAllViews();
        playButton.setImageResource(R.drawable.ccgroomsdk__icon_video_pause);
        playButton.setVisibility(View.VISIBLE);
    }

    public VideoStatusView(@NonNull View root, @NonNull AutoHideController.PlaybackControlListener listener) {
        this.listener = listener;
        bindViews(root);
    }

    public void showLoading() {
        hideAllViews();
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used by every hide path, so the replay and error states survive taps and play requests until
     * reset.
     */
    public void hideOverlayIfNormal() {
        if (!replayMode.get() && !errorMode.get()) {
            hideAllViews();
        }
    }

    public void showError() {
        // The flag is set before drawing so that later taps and hides keep the error state
        // showing.
        errorMode.set(true);
        hideAllViews();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText(R.string.ccgroomsdk__txt_play_error_and_try);
        replayButton.setVisibility(View.VISIBLE);
    }

    public void showReplay() {
        replayMode.set(true);
        hideAllViews();
        statusText.setText(R.string.ccgroomsdk__txt_video_replay);
        statusText.setVisibility(View.VISIBLE);
        replayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only loads the cover image, passing the URL to ImageLoadHelper with its default options.
     */
    public void showMessage(String coverImageUrl) {
        ImageLoadHelper.displayImageDefault(coverImageUrl, coverImage);
    }

    public void onNetworkChanged(NetworkChangeState state) {
        if (state == NetworkChangeState.MOBILE) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_have_switch_to_mobile, 0);
        } else if (state == NetworkChangeState.DISCONNECTED) {
            ToastUtil2.showToastRes(CCGRoomSDKMgr.mContext, R.string.ccgroomsdk__tip_network_not_work, 0);
        }
        // Any state other than WIFI, including MOBILE and DISCONNECTED, shows the play button and
        // pauses with isActiveRequest false. A switch back to WIFI hides the overlay and resumes.
        if (state != NetworkChangeState.WIFI) {
            showPlayButton();
            listener.onPauseRequested(false);
        } else {
            hideOverlayIfNormal();
            listener.onPlayToggle(true);
        }
    }

    /**
     * Clears both flags first so that the following hideOverlayIfNormal actually hides. Then it
     * fades the cover out over 200 ms with no delay and presets the pause icon.
     */
    public void reset() {
        replayMode.set(false);
        errorMode.set(false);
        hideOverlayIfNormal();
        ViewAnimations.hideByFade(coverImage, 200L, 0L);
        playButton.setImageResource(R.drawable.ccgroomsdk__icon_video_pause);
    }

}
