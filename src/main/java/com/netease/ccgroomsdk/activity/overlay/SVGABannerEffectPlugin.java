/*
 * Turns the banner gift returned by the free-gift config request into queued SVGA banner effects
 * and plays them in a container of the room view. onViewCreated binds the container, builds the
 * ComboEffectView and then calls requestBannerGift; the parsed gift is filtered in playGiftBanner
 * before it is enqueued on delegateCallback. The queue calls back into runChannelEffect, which
 * either adds a combo to the effect already on screen or loads the SVGA file and hands it to
 * playSvgaEffect, whose finish and failure callbacks report back to the queue. The queue's isBusy
 * and canQueueEffect hooks dereference effectDelegate, which is set in onViewCreated.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.svga.SvgaLoader;
import app.svga.SvgaCallbackAdapter;
import app.lanrorel.combo.ComboEffectQueue;
import app.lanrorel.combo.ComboEffectView;
import app.game.effect.svga.config.SvgaConfigHelper;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.GameBannerGiftData;
import com.netease.cc.svga.model.LanroRelChannelConfig;
import com.netease.cc.svga.model.SvgaBannerItem;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;

import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * 接收到游戏频道赠送的礼物特效消息，展示出来
 */
@SuppressLint("SetTextI18n")
public class SVGABannerEffectPlugin extends RoomRxPlugin {

    private Context context;
    private FrameLayout effectContainer;
    private ComboEffectView effectDelegate;

    /**
     * Built when the field is initialised, using the SDK-wide context rather than the view's; its
     * memory cache is attached later in onViewCreated.
     */
    private com.opensource.svgaplayer.url.UrlParser svgaParser = SvgaLoader.createParser(CCGRoomSDKMgr.mContext);

    /**
     * Effect queue whose hooks forward to this plugin: processEffect starts an item through
     * runChannelEffect, and onRelease null-checks both views, which stay null if onViewCreated
     * never ran.
     */
    private ComboEffectQueue delegateCallback = new ComboEffectQueue() {
        @Override
        protected void processEffect(SvgaBannerItem queue) {
            runChannelEffect(queue);
        }

        @Override
        protected boolean isBusy() {
            return effectDelegate.isRunning();
        }

        @Override
        protected boolean canQueueEffect(SvgaBannerItem item) {
            return effectDelegate.canAccept(item);
        }

        @Override
        protected void onRelease() {
            Log.debug("LanroRelMeffect", "stopAndClearView() called");
            if (effectDelegate != null) {
                effectDelegate.release();
            }
            if (effectContainer != null) {
                effectContainer.removeAllViews();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        effectContainer = view.findViewById(R.id.ccgroomsdk__layout_svga_banner_effect_container);
        // The cache is attached here, before requestBannerGift below can lead to the first SVGA
        // load.
        svgaParser.setCache(com.opensource.svgaplayer.cache.SVGAMemoryCache.create(5 * 1024));
        effectDelegate = new ComboEffectView(context, effectContainer);

        requestBannerGift();
    }

    public int getChannelId() {
        return EnterRoomController.getInstance().channelId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the effect queue when the plugin is destroyed; clearing the effect view and
        // container is done in the queue's onRelease hook.
        delegateCallback.quit();
    }

    private void requestBannerGift() {
        GiftController.fetchFreeGiftConfig()
                .compose(transformer())
                .map(new Function<JSONObject, GameBannerGiftData>() {
                    @Override
                    public GameBannerGiftData apply(JSONObject rspData) {
                        // optJSONObject gives null when gift_data is absent, and optInt gives 0
                        // for a missing roomid, so the room id is 0 in that case.
                        GameBannerGiftData bannerGift = JsonModel.parseObject(rspData.optJSONObject("gift_data"), GameBannerGiftData.class);
                        bannerGift.roomid = rspData.optInt("roomid");
                        return bannerGift;
                    }
                })
                .subscribe(new SimpleObserver<GameBannerGiftData>() {
                    @Override
                    public void onNext(GameBannerGiftData bannerGift) {
                        playGiftBanner(bannerGift);
                    }
                });
    }

    private void playGiftBanner(GameBannerGiftData giftData) {
        int giftId = giftData.saleid;
        // A saleid of 0 or below means nothing to show; for example saleid 0 returns before the
        // gift database lookup.
        if (giftId <= 0) {
            return;
        }
        GiftModel gift = ChannelConfigDBUtil.getGiftById(giftId);
        if (gift == null) {
            return;
        }
        // The banner config is chosen from the gift's svgaEffect and the gift count; a null result
        // means no banner, so nothing is queued.
        LanroRelChannelConfig config = SvgaConfigHelper.getChannelConfig(gift.svgaEffect, giftData.num);
        if (config != null) {
            // The current channel id is read at call time, so a gift in a channel listed in
            // hiddenChannels is logged and skipped.
            if (config.hiddenChannels.contains(getChannelId())) {
                Log.debug("LanroRelMeffect", getChannelId() + " In hidden channels and return", true);
                return;
            }

            SvgaBannerItem queue = new SvgaBannerItem(config, giftData);
            delegateCallback.enqueueEffect(queue);
        }
    }

    private void runChannelEffect(final SvgaBannerItem item) {
        // When the item matches the effect already on screen, the combo is added to it without
        // reloading the SVGA file.
        if (effectDelegate.matchesCurrent(item)) {
            effectDelegate.runCombo(delegateCallback, item);
        } else {
            final String svgaFileName = item.config.svgaBanner;
            Log.debug("LanroRelMeffect", "runGameChannelEffect svga:" + svgaFileName + ", combo:" + item.data.combo);

            // The file named in the config is loaded through the cached parser; results are moved
            // to the main thread because playSvgaEffect changes views.
            svgaParser.loadUrl(svgaFileName)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<com.opensource.svgaplayer.SVGAVideoEntity>transformer())
                    .subscribe(new SimpleObserver<com.opensource.svgaplayer.SVGAVideoEntity>() {
                        @Override
                        public void onNext(com.opensource.svgaplayer.SVGAVideoEntity entity) {
                            playSvgaEffect(item, entity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed load is never shown; the queue is told through requestPop
                            // instead of the playNext used after a finished animation.
                            delegateCallback.requestPop();
                        }
                    });
        }
    }

    private void playSvgaEffect(SvgaBannerItem item, com.opensource.svgaplayer.SVGAVideoEntity svgaVideoEntity) {
        effectDelegate.showEffect(item, svgaVideoEntity, new SvgaCallbackAdapter() {
            @Override
            public void onFinished() {
                // The container is emptied before playNext, so the next effect starts in an empty
                // container.
                effectContainer.removeAllViews();
                delegateCallback.playNext();
            }

            @Override
            public void onFailed() {
                // On failure only stopCurrent is called; the container is not cleared here.
                delegateCallback.stopCurrent();
            }
        });
    }

    /**
     * Public hook for other room code; asks the effect view to reattach.
     */
    public void resetDelegate() {
        Log.debug("LanroRelMeffect", "resetDelegate");
        effectDelegate.reattach();
    }

    /**
     * Public hook that hands the effect view a container to hold as pending.
     */
    public void registerDelegate(ViewGroup container) {
        Log.debug("LanroRelMeffect", "registerDelegate");

        effectDelegate.setPendingContainer(container);
    }
}
