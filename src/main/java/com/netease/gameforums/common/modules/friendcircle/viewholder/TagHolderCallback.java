package com.netease.gameforums.common.modules.friendcircle.viewholder;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.modules.circle.FriendCircleNavigator;

/**
 * Same adapter as CircleHolderCallback but for a tag item; a non-FriendCircleNavigator argument
 * throws ClassCastException.
 */
public final class TagHolderCallback implements SimpleCallback {
    private final BaseCircleViewHolder.TagViewHolder holder;

    public TagHolderCallback(BaseCircleViewHolder.TagViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCall(Object p0) {
        holder.openTagPage((FriendCircleNavigator) p0);
    }
}
