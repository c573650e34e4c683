/*
 * Plays a highlight replay video described by a LivePlaybackModel passed in the intent. The
 * activity sits between several helpers: VideoPlayerHelper drives playback, ControlBar shows
 * progress and duration, AutoHideController times the overlay, VideoStatusView shows cover,
 * loading, error and replay states, and RotationController with FullScreenHelper handle
 * orientation. Player and UI callbacks arrive through the listener interfaces it implements. Two
 * flags, isPaused for the activity lifecycle and pausedByUser for the user's own pause, decide
 * whether playback may resume. Fullscreen is kept in one boolean that every orientation path
 * passes through setFullscreen.
 */
package com.netease.ccgroomsdk.activity.playvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.netease.cc.ccplayerwrapper.PlayerView;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.NetworkMonitor;
import com.netease.cc.utils.PhoneUtils;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.cc.utils.network.NetworkChangeState;
import com.netease.cc.utils.network.ValueCallback;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.fullscreen.FullScreenHelper;
import com.netease.ccgroomsdk.activity.rotation.RotationController;
import com.netease.ccgroomsdk.activity.rotation.RotationListener;
import com.netease.ccgroomsdk.activity.base.BaseActivity;
import com.netease.ccgroomsdk.activity.playvideo.component.AutoHideController;
import com.netease.ccgroomsdk.activity.playvideo.component.AutoHideController.PlaybackControlListener;
import com.netease.ccgroomsdk.activity.playvideo.component.AutoHideController.ProgressListener;
import com.netease.ccgroomsdk.activity.playvideo.component.AutoHideController.AutoHideListener;
import com.netease.ccgroomsdk.activity.playvideo.component.VideoStatusView;
import com.netease.ccgroomsdk.activity.playvideo.component.ControlBar;
import com.netease.ccgroomsdk.activity.playvideo.component.VideoPlayerHelper;
import com.netease.ccgroomsdk.controller.highlight.model.LivePlaybackModel;
import app.audio.focus.AudioFocusManager;

/**
 * 精彩回看播放界面
 */
public class PlayVideoActivity extends BaseActivity implements ValueCallback<NetworkChangeState>
,RotationListener, PlaybackControlListener,ProgressListener,AutoHideListener,VideoPlayerHelper.PlayerEventListener{


    private PlayerView playerView;

    private ImageButton closeButton;
    private ImageButton landBackButton;
    private FrameLayout playerLayout;

    private VideoPlayerHelper playerController;
    private ControlBar progressController;
    private AutoHideController controlsPanel;
    private VideoStatusView coverController;

    private LivePlaybackModel playbackModel;
    private BroadcastReceiver networkReceiver;

    private RotationController lifecycleManager;
    private FullScreenHelper screenMonitor;
    /**
     * Mirrors the orientation last requested in setFullscreen.
     */
    private boolean isFullscreen = false;
    /**
     * Set only by a user pause and cleared only by a user replay, so automatic resumes cannot
     * override it.
     */
    private boolean pausedByUser = false;
    /**
     * True from onPause until onResume; replay requests are ignored and restored playback is
     * paused again while it holds.
     */
    private boolean isPaused = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotchUtils.setActivityLayout(this, false);
        setContentView(R.layout.ccgroomsdk__activity_play_video);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Must run before initViews, which reads the model's stream URL, duration and cover.
        readIntentData();
        initViews();
        // The returned receiver is kept so onDestroy can unregister it; network changes arrive in
        // onValue.
        networkReceiver = NetworkMonitor.register(this,this);

        // Stopped in onPause and restarted in onResume, so rotation events only come while the
        // activity is in the foreground.
        lifecycleManager = new RotationController(this, this);
        screenMonitor = new FullScreenHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleManager.release();
        controlsPanel.release();
        playerController.release();
        progressController.release();
        PhoneUtils.unregisterReceiver(this,networkReceiver);
        AudioFocusManager.getInstance().abandonFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so that callbacks arriving while in the background see the activity
        // as paused.
        isPaused = true;
        playerController.pause();
        lifecycleManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Playback resumes only if the user had not paused it themselves.
        if (!pausedByUser) {
            playerController.start();
        }
        lifecycleManager.start();
        screenMonitor.restoreSystemUi();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        controlsPanel.restartTimer();
        screenMonitor.onConfigurationChanged(newConfig);
    }

    private void readIntentData() {
        if(getIntent()!=null){
            // Reads the same "data" key that start() writes.
            playbackModel = (LivePlaybackModel) getIntent().getSerializableExtra("data");
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, back leaves fullscreen rather than closing the activity.
        if(DeviceInfo.isLandscape(this)){
            toggleFullscreen();
            return;
        }
        super.onBackPressed();
    }

    private void initViews(){
        playerView = findViewById(R.id.ccgroomsdk__view_player);
        closeButton = findViewById(R.id.ccgroomsdk__btn_close);
        landBackButton = findViewById(R.id.ccgroomsdk__btn_land_back);
        playerLayout = findViewById(R.id.ccgroomsdk__layout_player);

        closeButton.setOnClickListener(clickListener);
        landBackButton.setOnClickListener(clickListener);

        // Playback of the default stream starts here. The bar shows the model's duration text
        // until onPlayRestored supplies the player's real duration.
        playerController = new VideoPlayerHelper(playerView,this);
        playerController.playUrl(playbackModel.mDefaultFlv);
        progressController = new ControlBar(playerLayout, this);
        progressController.setDurationText(playbackModel.mDuration);
        controlsPanel = new AutoHideController(this);

        coverController = new VideoStatusView(playerLayout, this);
        coverController.showMessage(playbackModel.mVideoCover);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v == landBackButton){
                toggleFullscreen();
            } else if(v == closeButton){
                finish();
            }
        }
    };

    private void toggleFullscreen() {
        setFullscreen(!isFullscreen);
    }

    private void setFullscreen(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Requesting a fixed orientation also triggers onConfigurationChanged, which restarts the
        // hide timer and lets FullScreenHelper react.
        setRequestedOrientation(isFullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        int height;
        if(isFullscreen){
            // Fullscreen fills the activity's height; portrait uses the fixed player height
            // resource.
            height = AppResHelper.getActivityHeight(this);
        }else{
            height = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__video_portrait_height);
        }
        playerLayout.getLayoutParams().height = height;
        progressController.setFullscreen(isFullscreen);

        closeButton.setVisibility(isFullscreen ? View.GONE : View.VISIBLE);
        landBackButton.setVisibility(isFullscreen ? View.VISIBLE : View.GONE);

        controlsPanel.restartTimer();
    }

    @Override
    public void onLandscapeChanged(boolean landscape) {
        setFullscreen(landscape);
    }

    @Override
    public void onPauseRequested(boolean isUser) {
        if(isUser){
            pausedByUser = true;
        }
        playerController.pause();
        progressController.setAutoRefresh(false);
    }

    @Override
    public void onOverlayVisibilityChanged(boolean visible) {
        progressController.setControlBarVisible(visible);
        controlsPanel.restartTimer();
    }

    @Override
    public void onReplayRequested(boolean byUser) {
        if(isPaused){
            return;
        }
        if(!byUser 		&&  pausedByUser)
            return;

        pausedByUser = false;
        playerController.start();

        progressController.setAutoRefresh(true);
    }

    @Override
    public void onFullscreenClicked() {
        toggleFullscreen();
    }

    @Override
    public void onPlayToggle(boolean isRestart) {

        if(!NetworkMonitor.isNetworkAvailable(this)){
            return;
        }

        long start = isRestart ? progressController.getCurrentPosition() : 0;
        coverController.showLoading();
        playerController.playUrl(playbackModel.mDefaultFlv);
        playerController.seekTo(start);
        progressController.updateProgress(start);
    }

    @Override
    public void onSeekTo(long millisecond) {
        playerController.seekTo(millisecond);
    }

    @Override
    public boolean isPlaying() {
        return playerController.isPlaying();
    }

    @Override
    public void onError() {
        coverController.showError();
        progressController.setAutoRefresh(false);
        progressController.setControlBarVisible(false);
        controlsPanel.cancelTimer();
    }

    @Override
    public void onBufferingEnd() {
        coverController.hideOverlayIfNormal();
    }

    @Override
    public void onBufferingStart() {
        coverController.showLoading();
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onPlaybackFinished() {
        // Finishing shows the replay view and stops progress updates and the timer, as in the
        // error case.
        coverController.showReplay();

        progressController.setAutoRefresh(false);
        progressController.setControlBarVisible(false);
        controlsPanel.cancelTimer();
    }

    @Override
    public void onPlayRestored() {
        if(isPaused){
            playerController.pause();
        }
        playerView.setVisibility(View.VISIBLE);
        coverController.reset();
        progressController.setDuration(playerController.getDuration());
        if(progressController.getCurrentPosition()>0){
            onSeekTo(progressController.getCurrentPosition());
            progressController.updateProgress(progressController.getCurrentPosition());
        }
        progressController.setAutoRefresh(true);
    }

    @Override
    public void onDurationTick() {
        if(playerController.isPlaying()){
            long position = playerController.getCurrentPosition();
            progressController.updateProgress(position);
        }
    }

    @Override
    public void onValue(NetworkChangeState state) {
        coverController.onNetworkChanged(state);
    }

    @Override
    public void onTimeout() {
        progressController.setControlBarVisible(false);
        coverController.hideOverlayIfNormal();
    }

    /**
     * Puts the model under "data" for readIntentData. A context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(@NonNull Context context,@NonNull LivePlaybackModel data){
        Intent intent = new Intent(context,PlayVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data",data);
        intent.putExtras(bundle);
        if(!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
