package com.netease.gameforums.modules.friends.ui.viewholder;

import android.view.View;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;

/**
 * Common contract for the publish preview cards. hasData reflects a successful bind until reset.
 */
public interface PublishViewHolder extends Clearable {
    boolean hasData();

    void notifyUpdate();

    View getView();

    void reset();

    BaseCircleInfo getCircleInfo();

    void setCloseHidden(boolean b);

    /** Whether the card holds something to publish; the picture card answers for picked photos. */
    default boolean isPhotoChanged() {
        return hasData();
    }

    /** The post this card makes; the picture card builds it from its photos. */
    default BaseCircleInfo getPhotoInfo() {
        return getCircleInfo();
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void updateLayout() {
        PublishViewUpdater.updateLayout(this);
    }
}
