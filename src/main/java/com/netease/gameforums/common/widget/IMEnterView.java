package com.netease.gameforums.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.netease.gameforums.common.event.LiveDataBus;

/**
 * Entry to the chats from a home tab: an icon with a red badge holding the unread message count
 * (hidden at 0, "99+" above 99).
 */
public class IMEnterView extends FrameLayout {
    final TextView badgeView;

    public IMEnterView(Context context) {
        this(context, null);
    }

    public IMEnterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(android.R.drawable.sym_action_chat);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        badgeView = new TextView(context);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setTextSize(10);
        badgeView.setGravity(Gravity.CENTER);
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.RED);
        badge.setCornerRadius(100);
        badgeView.setBackground(badge);
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setUnreadCount(0);
    }

    public void setUnreadCount(int count) {
        badgeView.setVisibility(count > 0 ? VISIBLE : GONE);
        badgeView.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    /**
     * Follows the app's unread count while the owner is alive.
     */
    public void observeUnreadCount(LifecycleOwner owner) {
        LiveDataBus.INSTANCE.getUnReadLiveData().observe(owner, count -> setUnreadCount(count == null ? 0 : count));
    }

    public void bindFragment(LifecycleOwner owner) {
        observeUnreadCount(owner);
    }
}
