/*
 * Plays an SVGA animation for each received gift whose count reaches that gift's threshold. Gift
 * messages arrive on two merged GiftController streams. handleGiftMessage looks up the gift by
 * sale id, parses its effect JSON and posts the effect to a signal poster. The effect callback
 * loads the URL for the current orientation and plays it in a fresh single-loop SVGAImageView.
 * Every end path (empty URL, load error or finished animation) calls postNext on the poster.
 * Players go into the override container when one is set, else into the layout's effect container.
 */
package com.netease.ccgroomsdk.activity.overlay;

import app.svga.SvgaLoader;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.netease.cc.common.log.Log;
import com.netease.cc.svga.model.SVGAEffect;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.rx.SimpleObserver;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.gift.combo.GiftSignalBus;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;
import com.netease.ccgroomsdk.gift.GiftController;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAImageView;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftSvgaEffect extends RoomRxPlugin {
    private Context context;
    private boolean landscape = false;
    /**
     * Built at construction with the SDK context; its memory cache is only set later, in
     * onRoomViewCreated, and only when SVGA is enabled.
     */
    private final com.opensource.svgaplayer.url.UrlParser svgaLoader = SvgaLoader.createParser(CCGRoomSDKMgr.mContext);

    /**
     * Looked up in onRoomViewCreated before the feature check, so it is set even when SVGA effects
     * are disabled.
     */
    private FrameLayout effectContainer;
    /**
     * When non-null, takes precedence over effectContainer both for adding players and in
     * getEffectContainer.
     */
    @Nullable
    private ViewGroup overrideContainer;
    /**
     * effectQueue is registered in onCreate and unregistered in onDestroy; pendingEffects is the
     * poster that feeds it.
     */
    private GiftSignalBus effectQueue = new GiftSignalBus();
    private GiftSignalBus.SignalPoster pendingEffects = new GiftSignalBus.SignalPoster();

    @UiThread
    private void findAndStopAnimation(ViewGroup viewGroup) {
        // Needed because postStopAnimation is also called with overrideContainer, which is often
        // null.
        if (viewGroup == null) {
            return;
        }
        Log.debug("LanroRelGiftEffect", "findAndStopAnimationOnMain", true);
        // Finds only the first view carrying the tag that createSvgaView sets, so at most one
        // player is stopped per container.
        View view = viewGroup.findViewWithTag("LanroRelGiftEffect");
        if (view != null && view instanceof SVGAImageView) {
            ((SVGAImageView) view).stopAnimation();
        } else {
            Log.debug("LanroRelGiftEffect", "findAndStopAnimationOnMain, view not found:" + view + ", childCount:" + viewGroup.getChildCount(), true);
        }
    }

    private SVGAImageView createSvgaView() {
        SVGAImageView svgaImageView = new SVGAImageView(context);
        // One loop makes the animation end by itself, so onFinished in playEffect can remove the
        // view and call postNext.
        svgaImageView.setLoops(1);
        svgaImageView.setTag("LanroRelGiftEffect");
        return svgaImageView;
    }

    /**
     * Only stops any tagged player in both containers, on the main thread. The views are removed
     * by the player's own onFinished path.
     */
    private void removeEffectViews() {
        postStopAnimation(effectContainer);
        postStopAnimation(overrideContainer);
    }

    /**
     * Called from every path that ends an effect, so the poster is told the current effect is
     * over.
     */
    private void stopQueuedEffects() {
        pendingEffects.postNext();
    }

    private GiftSignalBus.SignalCallback effectCallback = new GiftSignalBus.SignalCallback() {
        @Override
        public void onSignal(GiftSignalBus.Signal signal) {
            // The cast holds because enqueueEffect is the only place that posts signals with this
            // callback, always carrying an SVGAEffect.
            SVGAEffect effect = (SVGAEffect) signal.payload;
            loadAndPlayEffect(effect);
        }
    };

    private void registerGiftMessage() {
        // Both streams feed the same handler; each emission is treated as a gift message
        // JSONObject.
        io.reactivex.Observable.merge(
                GiftController.fetchGiftConfig(),
                GiftController.fetchBroadcastGiftList()
        ).compose(transformer())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object object) {
                        JSONObject jsonObject = (JSONObject) object;
                        // A malformed message is logged here instead of escaping onNext.
                        try {
                            handleGiftMessage(jsonObject);
                        } catch (Exception e) {
                            Log.warn("LanroRelGiftEffect", "registerGiftMsg", e, false);
                        }
                    }
                });
    }

    @Override
    public void onRoomViewCreated(View view, Bundle bundle) {
        super.onRoomViewCreated(view, bundle);
        effectContainer = view.findViewById(R.id.ccgroomsdk__layout_gift_svga_effect_container);
        // When the flag is off, nothing is subscribed, context stays null and no effect is ever
        // created.
        if (!RemoteConfig.isSvgaEnabled()) {
            return;
        }
        context = view.getContext();
        registerGiftMessage();
        svgaLoader.setCache(com.opensource.svgaplayer.cache.SVGAMemoryCache.create(5120));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending effects are cleared before the queue is unregistered.
        pendingEffects.postClear();
        effectQueue.unregister();
    }

    /**
     * Stops and removes the tagged player from the override container, then drops the reference,
     * so later effects go to effectContainer.
     */
    public void detachOverrideContainer() {
        if (overrideContainer != null) {
            findAndStopAnimation(overrideContainer);
            View player = overrideContainer.findViewWithTag("LanroRelGiftEffect");
            if (player != null) {
                overrideContainer.removeView(player);
            }
            overrideContainer = null;
        }
        // The queue is not advanced here: stopping the player runs its onFinished, which does it.
    }

    public ViewGroup getEffectContainer() {
        if (null != overrideContainer) {
            return overrideContainer;
        } else {
            return effectContainer;
        }
    }

    /**
     * The landscape flag is updated in onVisibilityChanged, so an effect uses the orientation
     * current when its URL is loaded.
     */
    private String getEffectUrl(SVGAEffect giftModelNew) {
        return landscape ? giftModelNew.svgaLandscape : giftModelNew.svgaPortrait;
    }

    private void postStopAnimation(ViewGroup viewGroup) {
        // Posted to the main thread because findAndStopAnimation is @UiThread and touches views.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                findAndStopAnimation(viewGroup);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        effectQueue.register();
    }

    @Override
    public void onVisibilityChanged(boolean newLandscape) {
        super.onVisibilityChanged(newLandscape);
        // Stored before stopping players, so the next queued effect loads the URL for the new
        // orientation.
        landscape = newLandscape;
        removeEffectViews();
    }

    public void setOverrideContainer(ViewGroup overrideContainer) {
        this.overrideContainer = overrideContainer;
    }

    private void handleGiftMessage(JSONObject jsonObject) {
        // A missing saleid yields -1; zero is rejected too, so only positive ids reach the gift
        // lookup.
        int mGiftRecvID = jsonObject.optInt("saleid", -1);
        if (mGiftRecvID <= 0) {
            return;
        }
        // Defaults to 0 when "num" is absent.
        int giftCount = jsonObject.optInt("num");
        GiftModel giftModel = ChannelConfigDBUtil.getGiftById(mGiftRecvID);
        if (giftModel == null) {
            return;
        }
        SVGAEffect svgaEffect = parseEffect(giftModel);
        // Example: with bigEffectNum 10, num 9 is skipped and num 10 is enqueued. A negative
        // bigEffectNum means the effect is never played.
        if ((null != svgaEffect) && (giftModel.bigEffectNum >= 0) &&
                (giftCount >= giftModel.bigEffectNum)) {
            enqueueEffect(svgaEffect);
        }
    }

    private SVGAEffect parseEffect(GiftModel giftModel) {
        String effect = giftModel.mEffect;
        if (!SVGAEffect.isValid(effect)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(effect);
            // Only the first array element is used; an empty array throws here and ends up as null
            // through the catch.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            return JsonModel.parseObject(jsonObject, SVGAEffect.class);
        } catch (Exception e) {
            Log.error("LanroRelGiftEffect", "parseSVGAEffectOrNull error " + giftModel, e, true);
            return null;
        }
    }

    private void loadAndPlayEffect(SVGAEffect giftModelNew) {
        String svgaUrl = getEffectUrl(giftModelNew);
        // No URL for this orientation still calls postNext, as the other end paths do.
        if (StringUtils.isEmptyOrNull(svgaUrl)) {
            stopQueuedEffects();
            return;
        }
        // Results are moved to the main thread because playEffect creates and attaches views.
        svgaLoader.loadUrl(svgaUrl).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(transformer())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onError(Throwable e) {
                        stopQueuedEffects();
                    }

                    @Override
                    public void onNext(Object object) {
                        playEffect((SVGAVideoEntity) object);
                    }
                });
    }

    private void enqueueEffect(@NonNull SVGAEffect effect) {
        pendingEffects.postSignal(new GiftSignalBus.Signal(effect, effectCallback));
    }

    private void playEffect(SVGAVideoEntity videoItem) {
        // A new player is made per effect; it finds itself on finish through the captured local.
        final SVGAImageView svgaPlayer = createSvgaView();
        SVGADrawable drawable = new SVGADrawable(videoItem);
        svgaPlayer.setImageDrawable(drawable);
        svgaPlayer.setCallback(new app.svga.SvgaCallbackNoOp() {
            @Override
            public void onFinished() {
                // The view is removed before postNext, so the next effect starts with an empty
                // container.
                removeEffectView(svgaPlayer);
                stopQueuedEffects();
            }
        });
        addEffectView(svgaPlayer);
        svgaPlayer.startAnimation();
    }

    /**
     * Removes only this player from the override container, but clears every child of
     * effectContainer.
     */
    private void removeEffectView(SVGAImageView svgaPlayer) {
        if (overrideContainer != null) {
            overrideContainer.removeView(svgaPlayer);
        }
        effectContainer.removeAllViews();
    }

    /**
     * The player fills whichever container receives it.
     */
    private void addEffectView(SVGAImageView svgaPlayer) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        if (overrideContainer != null) {
            overrideContainer.addView(svgaPlayer, layoutParams);
        } else {
            effectContainer.addView(svgaPlayer, layoutParams);
        }
    }
}
