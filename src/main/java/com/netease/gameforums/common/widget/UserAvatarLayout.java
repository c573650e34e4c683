package com.netease.gameforums.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.table.account.RoleTable;

/**
 * A role's round avatar inside the avatar frame the role wears.
 */
public class UserAvatarLayout extends FrameLayout {
    final ImageView avatarView;
    final ImageView frameView;

    public UserAvatarLayout(Context context) {
        this(context, null);
    }

    public UserAvatarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        avatarView = new ImageView(context);
        frameView = new ImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame's ring takes the outer eighth on each side.
        int inset = Math.min(w, h) / 8;
        avatarView.setPadding(inset, inset, inset, inset);
    }

    public void setRole(@Nullable RoleTable role) {
        if (role == null) {
            loadAvatar(RoleTable.parseAvatar(null), 0);
        } else {
            loadAvatar(RoleTable.parseAvatar(role.avatar), role.getFrame());
        }
    }

    /**
     * @param avatar url of the avatar, as RoleTable.parseAvatar gives it
     * @param frame  id of the avatar frame; 0 or less shows none
     */
    public void loadAvatar(String avatar, long frame) {
        ImageLoaderManager.INSTANCE.option().setCircleCrop(true).loadInto(avatarView, avatar);
        String framePath = frame > 0 ? GameResourceManager.INSTANCE.getResource().getFrame((int) frame).getImagePath() : null;
        if (TextUtils.isEmpty(framePath)) {
            frameView.setImageDrawable(null);
        } else {
            ImageLoaderManager.INSTANCE.option().loadInto(frameView, framePath);
        }
    }
}
