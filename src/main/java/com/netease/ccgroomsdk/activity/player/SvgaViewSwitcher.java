/*
 * Swaps between an SVGA animation view and a loading image, starting the animation when it is
 * shown and stopping it when it is hidden.
 */
package com.netease.ccgroomsdk.activity.player;

import app.ui.ViewVisibilityUtil;

import android.view.View;
import android.widget.TextView;

import com.netease.cc.widget.svgaimageview.CCSVGAImageView;

public class SvgaViewSwitcher {

    /**
     * 切换svga特效动画的显示状态
     *
     * @param show      是否显示
     * @param svga      svga特效view
     * @param loadingIv loading
     * @param loadingTv 加载提示
     */
    public static void toggle(boolean show, CCSVGAImageView svga, View loadingIv, TextView loadingTv) {
        // With no animation view, neither loading view is touched either.
        if (svga == null) {
            return;
        }
        if (show) {
            svga.startSvgaAnimation();
            ViewVisibilityUtil.setVisibility(loadingIv, View.GONE);
            // The text view is shown together with the animation, not with the loading image.
            ViewVisibilityUtil.setVisibility(loadingTv, View.VISIBLE);
            svga.setVisibility(View.VISIBLE);
        } else {
            ViewVisibilityUtil.setVisibility(loadingIv, View.VISIBLE);
            ViewVisibilityUtil.setVisibility(loadingTv, View.GONE);
            svga.setVisibility(View.GONE);
            // Hiding stops the animation after the view is gone, while showing starts it before
            // the view becomes visible.
            svga.stopSvgaAnimation();
        }
    }
}
