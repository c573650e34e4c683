/*
 * Empty-state view for the friend circle: every constructor chains into the three-argument one,
 * which sets the friend-circle empty icon and text on top of NEEmptyView.
 */
package com.netease.gameforums.common.modules.friendcircle;

import lib.base.common.res.DrawableRes;
import app.res2.StringRes2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.ui.widget.NEEmptyView;

public class FriendEmptyView extends NEEmptyView {
    public FriendEmptyView(@NonNull Context context) {
        // Chaining keeps the icon and text setup in one constructor.
        this(context, null);
    }

    public FriendEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FriendEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEmptyIcon(DrawableRes.ic_empty_friendcircle);

        setEmptyText(StringRes2.friend_circle_empty);

    }
}
