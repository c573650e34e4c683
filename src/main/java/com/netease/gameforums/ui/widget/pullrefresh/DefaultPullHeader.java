/*
 * Draws the pull-to-refresh header: an icon that grows as the user pulls, and a frame animation
 * shown while refreshing. The layout drives it through the PullStateListener callbacks: start,
 * progress, refreshing, finish. animateHide fades both images and then reports through its
 * callback. The hidden flag set at that point stops later progress calls from redrawing the icon
 * until the next pull or finish.
 */
package com.netease.gameforums.ui.widget.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

import app.res.ids.DrawableIds;
import app.res.ids.LayoutIds;
import app.res.ids.ViewIds;

public class DefaultPullHeader extends FrameLayout implements PullHeader {
    protected ImageView         fireImage;      // 火焰动画
    protected ImageView         defaultImage;   // 默认图标

    /**
     * True from the end of animateHide until the next onStartPull or onFinish; while set,
     * onPullProgress leaves the icon untouched.
     */
    protected boolean           hidden;
    /**
     * Frame animation shown in fireImage; it is stopped and rewound to frame 0 whenever the views
     * reset or the hide animation ends.
     */
    protected AnimationDrawable loadingDrawable;

    public DefaultPullHeader(Context context) {
        this(context, null);
    }

    public DefaultPullHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultPullHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        inflate(context, LayoutIds.widget_default_pull_header, this);
        fireImage = findViewById(ViewIds.iv_fire);
        defaultImage = findViewById(ViewIds.iv_default);
       // The header starts invisible; onStartPull makes it visible on the first pull.
       setVisibility(View.INVISIBLE);

        Resources resources = getResources();
        // The drawable must be an AnimationDrawable, or this cast throws ClassCastException.
        loadingDrawable = (AnimationDrawable) resources.getDrawable(DrawableIds.drawable_loading);
        fireImage.setImageDrawable(loadingDrawable);
        defaultImage.setImageResource(DrawableIds.ic_loading_default);
        // Puts both images in their idle state: fire fully transparent, icon opaque and shifted up
        // by its own bottom.
        resetViews();
    }

    @Override
    public void onStartPull(PullRefreshLayout.RefreshState state) {
        hidden = false;
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onPullProgress(PullRefreshLayout.RefreshState state) {
        // After the hide animation, progress updates are ignored until a new pull starts.
        if (hidden) {
            return;
        }

        if (!state.isStarted()) {
            return;
        }

        // The pull fraction is capped at 1, so a pull of 1.4 still gives a scale of 1.0.
        float percent = Math.min(1.0f, state.getPercent());
        defaultImage.setScaleX(percent);
        defaultImage.setScaleY(percent);
        // For a percent of 0.5, ration is max(0, -0.65) = 0, so the upward offset set in
        // resetViews is cleared once progress arrives.
        float ration = Math.max(0.0f, percent * -1.0f * 1.3f);
        defaultImage.setTranslationY(defaultImage.getBottom() * ration);
    }

    @Override
    public void onRefreshing(PullRefreshLayout.RefreshState state) {
        // The images are swapped by alpha only, so both keep their layout positions.
        fireImage.setAlpha(1.0f);
        defaultImage.setAlpha(0.0f);
        loadingDrawable.start();
    }

    @Override
    public void onFinish(PullRefreshLayout.RefreshState state) {
        hidden = false;
        resetViews();
    }

    void resetViews() {
        loadingDrawable.stop();
        loadingDrawable.selectDrawable(0);

        fireImage.setAlpha(0.0f);

        defaultImage.setAlpha(1.0f);
        defaultImage.setScaleX(0.0f);
        defaultImage.setScaleX(0.0f);
        defaultImage.setTranslationY(-defaultImage.getBottom());// move above the top edge
    }

    public void animateHide(final SimpleCallback<Void> onEnd) {
        defaultImage.setAlpha(1.0f);
        // Both fades last 350 ms, but only the icon animation carries the listener, so its end
        // decides when the callback runs.
        fireImage.animate().alpha(0.0f).setDuration(350).start();
        defaultImage.animate()
            .alpha(0.0f)
            .scaleX(0.0f)
            .scaleY(0.0f)
            .setDuration(350)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Hidden is set before the callback runs, so progress calls made during the
                    // layout's finish are already ignored.
                    hidden = true;
                    if (onEnd != null) {
                        onEnd.onCall(null);
                    }

                    loadingDrawable.stop();
                    loadingDrawable.selectDrawable(0);
                }
            })
            .start();
    }

    /**
     * Bottom edge of the icon in pixels, relative to its parent; this is valid only after layout
     * and is used as the refresh position.
     */
    public float getRefreshPosition() {
        return defaultImage.getBottom();
    }
}
