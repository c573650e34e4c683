/*
 * Adjusts the room layout for screens with a notch. When the room view is created it binds the top
 * bar and banner container, resets the activity layout and, in portrait, lays out the top bar and
 * pads the banner by the status bar height. On a landscape change it removes the banner padding;
 * otherwise it hides the status bar on notched screens, resets the activity layout and adds the
 * padding back. Both branches then refresh the top bar layout and the activity's notch layout. The
 * static applyNotchMargin records in a view tag whether the padding is applied, so add and remove
 * each take effect only once.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.SystemUiUtils;
import com.netease.cc.utils.screen.NotchUtils;
import com.netease.cc.utils.notch.NotchCompat;
import com.netease.cc.utils.statusbar.StatusBarUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;

public class RoomNotchCompatPlugin extends RoomRxPlugin {

    private View roomTopLayout;
    private View bannerEffectContainer;

    @Override
    public void onVisibilityChanged(boolean landscape) {
        super.onVisibilityChanged(landscape);
        // Landscape removes the banner shift and portrait adds it back, as at creation; the tag
        // check in applyNotchMargin keeps repeated calls from stacking.
        if (landscape) {
            applyNotchMargin(bannerEffectContainer, false);
        } else {
            if (NotchCompat.hasNotch()) {
                SystemUiUtils.hideStatusBar(getRoomActivity());
            }
            NotchUtils.setActivityLayout(getRoomActivity(), false);
            applyNotchMargin(bannerEffectContainer, true);
        }
        // Runs for both orientations and passes the flag through, so the top bar layout always
        // matches the current orientation.
        NotchUtils.setViewLayout(roomTopLayout, getRoomActivity(), true, landscape);
        NotchCompat.setActivityNotchLayout(landscape, getRoomActivity());
    }

    @Override
    public void onRoomViewCreated(View rootView, Bundle savedInstanceState) {
        super.onRoomViewCreated(rootView, savedInstanceState);
        bindViews(rootView);

        // The activity layout is reset on creation whatever the orientation; top bar and banner
        // layout wait for portrait.
        NotchUtils.setActivityLayout(getRoomActivity(), false);
        boolean portrait = DeviceInfo.isPortrait(getRoomActivity());
        if (portrait) {
            NotchUtils.setViewLayout(roomTopLayout, CCGRoomSDKMgr.mContext, true, false);
            applyNotchMargin(bannerEffectContainer, true);
        }
    }

    private void bindViews(View rootView) {
        roomTopLayout = rootView.findViewById(R.id.ccgroomsdk__layout_room_top);
        bannerEffectContainer = rootView.findViewById(R.id.ccgroomsdk__layout_svga_banner_effect_container);
    }


    // Shifts the view by the status bar height on notched screens; the view's tag remembers whether the shift is applied.
    public static void applyNotchMargin(View view, boolean add) {
        if (view == null) {
            return;
        }
        // On screens without a notch nothing changes and the tag is left unset.
        if (NotchCompat.hasNotch()) {
            Boolean addMargin = (Boolean) view.getTag(R.id.notch_add_margin_in_view);
            // A view that never had a tag counts as unpadded.
            if (addMargin == null) {
                addMargin = false;
            }
            // Example with a status bar height of 60: add passes 60 and sets the tag; a second add
            // does nothing; remove then passes -60 and clears the tag.
            if (add && !addMargin) {
                NotchCompat.setViewPadding(view, 0, StatusBarUtil.getStatusBarHeight(CCGRoomSDKMgr.mContext), 0, 0);
                view.setTag(R.id.notch_add_margin_in_view, true);
            } else if (!add && addMargin) {
                NotchCompat.setViewPadding(view, 0, -StatusBarUtil.getStatusBarHeight(CCGRoomSDKMgr.mContext), 0, 0);
                view.setTag(R.id.notch_add_margin_in_view, false);
            }
        }
    }
}
