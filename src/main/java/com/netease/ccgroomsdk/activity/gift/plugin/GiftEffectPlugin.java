/*
 * Hosts the gift panel's on-screen effects: a combo ballistic area, a combo counter animation and
 * a queue of effects. onViewCreated builds the combo controller from a view stub, finds the effect
 * and banner containers and lends them to two effect plugins fetched from the parent fragment by
 * class name; onStop takes those loans back. The counter player and the effect queue are built
 * lazily on first use. release() tears them down and expects onViewCreated to have run, since the
 * combo controller is used without a null check.
 */
package com.netease.ccgroomsdk.activity.gift.plugin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.DensityUtil;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.effect.AbstractEffect;
import com.netease.ccgroomsdk.activity.effect.MarqueeEffectManager;
import com.netease.ccgroomsdk.activity.giftpanel.combo.ComboBallisticController;
import com.netease.ccgroomsdk.activity.gift.combo.GiftTicketSvgaPlayer;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;
import com.netease.ccgroomsdk.activity.overlay.SVGABannerEffectPlugin;
import com.netease.ccgroomsdk.activity.overlay.GiftSvgaEffect;
import com.netease.ccgroomsdk.ui.gift.plugin.GiftPlugin;

import java.util.ArrayList;
import java.util.List;

public class GiftEffectPlugin extends GiftPlugin {
    private RelativeLayout giftEffectContainer;
    private ComboBallisticController comboController;
    private GiftTicketSvgaPlayer comboCounter;

    private MarqueeEffectManager giftQueue;
    private ViewGroup bannerContainer;

    /**
     * Both orientations fill the parent; landscape also pins the container to the parent's right
     * edge.
     */
    private void updateLayoutParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftEffectContainer.getLayoutParams();
        if (DeviceInfo.isPortrait(getFragment().getActivity())) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        giftEffectContainer.setLayoutParams(params);
    }

    @Override
    public void release() {
        super.release();
        if (comboCounter != null) {
            comboCounter.clear();
        }

        comboController.release();
        if (giftQueue != null) {
            giftQueue.release();
            // Dropping the queue lets a later addEffect build a fresh one.
            giftQueue = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        GiftBaseFragment fragment = getFragment();
        if (fragment != null) {
            // Looked up by class-name string; if the lookup returns null, the step is skipped.
            GiftSvgaEffect giftSvgaEffect = (GiftSvgaEffect) fragment.getPluginFromParent("com.netease.ccgroomsdk.activity.plugin.SVGAGiftEffectPlugin");
            if (giftSvgaEffect != null) {
                // Undoes the setOverrideContainer call made in onViewCreated.
                giftSvgaEffect.detachOverrideContainer();
            }

            SVGABannerEffectPlugin giftBannerEffect = (SVGABannerEffectPlugin) fragment.getPluginFromParent("com.netease.ccgroomsdk.activity.plugin.SVGABannerEffectPlugin");
            if (giftBannerEffect != null) {
                // Pairs with the registerDelegate call made in onViewCreated.
                giftBannerEffect.resetDelegate();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewStub vsComboBallisticView = (ViewStub) view.findViewById(R.id.viewstub_room_combo_ballist_view);
        // 110dp becomes the combo view's base top margin, to which the controller adds another
        // 10dp once the stub is inflated.
        comboController = new ComboBallisticController(vsComboBallisticView, DensityUtil.dp2px(CCGRoomSDKMgr.mContext, 110.0F));

        bannerContainer = (ViewGroup) view.findViewById(R.id.ccgroomsdk__layout_svga_banner_effect_container);
        giftEffectContainer = (RelativeLayout) view.findViewById(R.id.container_gift_effect);
        GiftBaseFragment fragment = getFragment();
        if (fragment != null) {
            GiftSvgaEffect giftSvgaEffect = (GiftSvgaEffect) fragment.getPluginFromParent("com.netease.ccgroomsdk.activity.plugin.SVGAGiftEffectPlugin");
            if (giftSvgaEffect != null) {
                // The fragment's whole root view is passed as the override container.
                giftSvgaEffect.setOverrideContainer((ViewGroup) view);
            }

            SVGABannerEffectPlugin giftBannerEffect = (SVGABannerEffectPlugin) fragment.getPluginFromParent("com.netease.ccgroomsdk.activity.plugin.SVGABannerEffectPlugin");
            if (giftBannerEffect != null) {
                giftBannerEffect.registerDelegate(bannerContainer);
            }
        }
        // Runs last, after giftEffectContainer has been found, since it reads that view's layout
        // params.
        updateLayoutParams();
    }

    public void showGiftEffect(View view, boolean isDouble) {
        GiftBaseFragment fragment = getFragment();
        if (fragment != null) {
            if (comboCounter == null) {
                // Created on first use and kept, so consecutive calls share one player.
                comboCounter = new GiftTicketSvgaPlayer(fragment);
            }
            // The view is queued before play() so it is already in line when playback starts.
            comboCounter.enqueue(view, isDouble);
            comboCounter.play();
        }
    }

    public void addEffect(AbstractEffect abstractEffect) {
        if (giftQueue == null) {
            List<ViewGroup> list = new ArrayList<>();
            list.add(giftEffectContainer);
            // The manager is given only giftEffectContainer as its target list.
            giftQueue = new MarqueeEffectManager(true, 0, list);
        }
        giftQueue.addEffect(abstractEffect);
    }
}
