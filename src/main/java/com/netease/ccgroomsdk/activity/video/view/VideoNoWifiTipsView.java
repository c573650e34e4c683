/*
 * Overlay shown when there is no Wi-Fi that lets the viewer continue anyway. setTipsVisible shows
 * or hides it and reports real visibility changes to the RoomPlayerCallback. Pressing continue
 * hides it and sets a static dismissed flag shared by every instance. That flag blocks later show
 * requests until an instance is detached, which clears both the flag and the listener. The
 * background is transparent in landscape and the color_50p_000000 resource otherwise, refreshed on
 * configuration changes.
 */
package com.netease.ccgroomsdk.activity.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cc.common.log.Log;
import com.netease.cc.utils.DebouncedClickListener;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.callback.RoomPlayerCallback;

public class VideoNoWifiTipsView extends RelativeLayout {
    private static boolean wifiTipsDismissed = false;
    private RoomPlayerCallback listener;

    // 继续观看的点击事件
    private final DebouncedClickListener continueClickListener = new DebouncedClickListener() {
        @Override
        public void onSafeClick(View v) {
            // The id check ensures only the continue button hides the tip and sets the dismissed
            // flag.
            if (v.getId() == R.id.ccgroomsdk__tv_continue_watch) {
                if (listener != null) {
                    Log.info("TAG_ROOM", "video no wifi tips continue...", true);
                    listener.onStop();
                }
                setVisibility(GONE);
                wifiTipsDismissed = true;
            }
        }
    };

    /**
     * 初始化
     *
     * @param context  上下文对象
     * @param attrs    属性集合
     */
    public VideoNoWifiTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * This constructor calls initView, so the layout, click listener and initial GONE state are set
     * up.
     */
    public VideoNoWifiTipsView(Context context) {
        super(context, null);
        initView(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateBackground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A view attached again later must get setVideoNoWifiListener again before it notifies
        // anyone.
        listener = null;
        wifiTipsDismissed = false;
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setVideoNoWifiListener(RoomPlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * 初始化
     *
     * @param context 上下文对象
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ccgroomsdk__layout_live_state_no_wifi, this);
        ((TextView) findViewById(R.id.ccgroomsdk__tv_continue_watch)).setOnClickListener(continueClickListener);

        setVisibility(GONE);
        updateBackground();
    }

    /**
     * 显示、隐藏界面
     *
     * @param show  是否显示
     */
    public void setTipsVisible(boolean show) {
        // Once dismissed, show requests are ignored, but hide requests still run.
        if (wifiTipsDismissed && show) {
            return;
        }

        // True when the view already matches the request, such as a show while VISIBLE or a hide
        // while GONE or INVISIBLE. It must be computed before the setVisibility call below changes
        // the state.
        boolean needStateChange = (show && getVisibility() == View.VISIBLE)
                || (!show && getVisibility() != View.VISIBLE);

        // 清除遗留动画
        clearAnimation();
        setVisibility(show ? VISIBLE : GONE);

        // 已经处于目标状态时只记录日志，不通知监听器
        if (needStateChange) {
            Log.info("TAG_ROOM", StringUtils.formatString("%s video no wifi tips, visibility:%d",
                    show ? "show" : "hide", getVisibility()), true);
        } else {
            if (listener != null) {
                // After a real change, showing calls onPrepare and hiding calls onStart; nothing
                // is sent without a listener.
                if (show) {
                    Log.info("TAG_ROOM", "video no wifi tips show...", true);
                    listener.onPrepare();
                } else {
                    Log.info("TAG_ROOM", "video no wifi tips hide...", true);
                    listener.onStart();
                }
            }
        }
    }

    // 更新背景颜色
    private void updateBackground() {
        boolean isHorizontal = DeviceInfo.isLandscape(getContext());
        setBackgroundColor(isHorizontal ? Color.TRANSPARENT : AppResHelper.getColor(R.color.color_50p_000000));
    }
}
