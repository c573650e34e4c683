/*
 * Turns touches on the room's video player area into direction actions. A quick double tap asks
 * the direction plugin to toggle orientation. A single press in landscape flips that plugin's
 * bars. The touch listener attached in onRoomViewCreated passes every event to the GestureDetector
 * first and handles only what it leaves. The detector is used without a null check, so
 * onFragmentActivityCreated must have run before the first touch arrives.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.cc.utils.DeviceInfo;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

/**
 * 播放器手势插件
 */
public class RoomGesturePlugin extends RoomPluginBase {


    private FrameLayout videoPlayerLayout;
    private GestureDetector gestureDetector;

    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        // Starts at 0, so the first press is measured against uptime since boot and normally
        // passes the 300 ms check.
        private long lastTapTime;

        @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 双击或其它手势，优先识别为手势事件
            if (gestureDetector.onTouchEvent(event)) {
                // A true result from the detector ends handling, so the press-interval logic below
                // never sees that event.
                return true;
            }

            // 非按下事件不处理
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                // Moves and releases fall through unconsumed; the detector above has already seen
                // them because it runs first.
                return false;
            }

            // 记录两次按下的间隔
            long currentTime = SystemClock.uptimeMillis();
            long timeDistance = currentTime - lastTapTime;
            // Updated even for suppressed presses. With presses at 1000, 1200 and 1400 ms, the
            // first toggles and the next two (200 ms apart each) are skipped.
            lastTapTime = currentTime;

            // 间隔不超过 300ms 时不切换
            if (timeDistance <= 300) {
                // The second press of a quick double tap usually lands here, so the bars do not
                // flip while the double-tap path toggles orientation.
                return true;
            }

            toggleRoomDirection();
            return true;
        }
    };

    /**
     * Does nothing in portrait or when the direction plugin is not found; otherwise inverts its
     * barsShown state.
     */
    private void toggleRoomDirection() {
        if (DeviceInfo.isLandscape(getRoomFragment().getActivity())) {
            RoomDirectionPlugin directionPlugin = (RoomDirectionPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomDirectionPlugin");
            if (directionPlugin != null) {
                directionPlugin.setBarsVisible(!directionPlugin.barsShown);
            }
        }
    }

    /**
     * Unlike toggleRoomDirection, this runs in either orientation.
     */
    private void refreshRoomDirection() {
        RoomDirectionPlugin directionPlugin = (RoomDirectionPlugin) getPlugin("com.netease.ccgroomsdk.activity.plugin.RoomDirectionPlugin");
        if (directionPlugin != null) {
            directionPlugin.toggleOrientation();
        }
    }

    @Override
    public void onFragmentActivityCreated(Bundle savedInstanceState) {
        super.onFragmentActivityCreated(savedInstanceState);
        gestureDetector = new GestureDetector(CCGRoomSDKMgr.mContext, new DoubleTapListener());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onRoomViewCreated(View roomView, Bundle savedInstanceState) {
        super.onRoomViewCreated(roomView, savedInstanceState);
        videoPlayerLayout = (FrameLayout) roomView.findViewById(R.id.ccgroomsdk__layout_room_video_player);
        videoPlayerLayout.setOnTouchListener(touchListener);
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            // onDoubleTapEvent is called for the down, moves and up of the second tap, so
            // filtering on ACTION_UP toggles orientation once per double tap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                refreshRoomDirection();
            }
            return super.onDoubleTapEvent(event);
        }
    }

}
