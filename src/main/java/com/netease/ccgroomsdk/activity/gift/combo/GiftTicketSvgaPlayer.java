/*
 * Plays a one-shot SVGA animation next to a target view for each queued request, one request at a
 * time. enqueue only records the asset name and a weak reference to the target; play takes the
 * head of the queue and parses the asset. It then adds a new SVGAImageView to the effect container
 * found through the parent fragment's SVGA component, and positions it from the target's screen
 * location. Every way a playback can end goes through onPlayFinished, which removes the view,
 * clears isPlaying and calls play again, so the queue drains by itself. clear drops pending
 * requests and stops the current view.
 */
package com.netease.ccgroomsdk.activity.gift.combo;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.svga.SvgaLoader;
import app.svga.SvgaCallbackNoOp;

import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.fragment.GiftBaseFragment;
import com.netease.ccgroomsdk.activity.overlay.GiftSvgaEffect;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GiftTicketSvgaPlayer {

    private class GiftTicketSvga {
        String svgaName = "ccgroomsdk__send_gift_given_ticket_portrait.svga";
        /**
         * Weak, so a queued request does not keep a removed view alive; a cleared reference makes
         * the request end as soon as it would play.
         */
        WeakReference<View> targetView;

        @Override
        public String toString() {
            return "GiftTicketSVGA{" +
                    "svgaName='" + svgaName + '\'' +
                    ", targetView=" + targetView +
                    '}';
        }
    }

    private final List<GiftTicketSvga> pendingQueue = new ArrayList<>();

    private SVGAImageView currentView;
    /**
     * True from playNext until onPlayFinished; while it is set, play does nothing.
     */
    private boolean isPlaying;

    private GiftBaseFragment fragment;

    private ViewGroup container;

    public GiftTicketSvgaPlayer(GiftBaseFragment fragment) {
        this.fragment = fragment;
    }

    private void resolveContainer() {
        // The cached container is reused only while it still has a parent; otherwise it is looked
        // up again through the parent fragment.
        if (container != null && container.getParent() != null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        // These casts throw ClassCastException if the parent or the component is another type;
        // showSvga catches that and ends the playback.
        CCGRoomFragment parent = (CCGRoomFragment) fragment.getParentFragment();
        if (parent == null) {
            return;
        }
        GiftSvgaEffect plugin = (GiftSvgaEffect) parent.getComponent("com.netease.ccgroomsdk.activity.plugin.SVGAGiftEffectPlugin");
        if (plugin == null) {
            return;
        }
        container = plugin.getEffectContainer();
    }

    private void playNext() {
        if (isPlaying) {
            return;
        }
        if (pendingQueue.size() <= 0) {
            return;
        }
        isPlaying = true;
        // Removing the head means each request plays at most once.
        final GiftTicketSvga ticket = pendingQueue.remove(0);
        SvgaLoader.createSvgaParser(CCGRoomSDKMgr.mContext).parse(ticket.svgaName, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(final SVGAVideoEntity videoItem) {
                showSvga(ticket, videoItem);
            }

            @Override
            public void onError(Exception e) {
                // A parse failure ends this playback and moves on to the next request.
                e.printStackTrace();
                onPlayFinished();
            }
        });
    }

    private void removeCurrentView() {
        if (currentView == null) {
            return;
        }
        // currentView is cleared only when the view is actually removed from a ViewGroup; a view
        // with no parent keeps the reference.
        if (currentView.getParent() != null) {
            ViewParent parent = currentView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) (currentView.getParent())).removeView(currentView);
                currentView = null;
            }
        }
    }

    private void onPlayFinished() {
        removeCurrentView();
        isPlaying = false;
        // Calling play here chains playbacks until the queue is empty.
        play();
    }

    /**
     * isPlaying is left unchanged here, so a parse already in progress still finishes through
     * showSvga.
     */
    public void clear() {
        pendingQueue.clear();
        if (currentView != null) {
            currentView.stopAnimation();
            removeCurrentView();
        }
    }

    /**
     * Does not start playback; callers call play afterwards. isAudience true selects the landscape
     * asset and false the portrait asset.
     */
    public void enqueue(View target, boolean isAudience) {
        if (target == null) {
            return;
        }
        final GiftTicketSvga svga = new GiftTicketSvga();
        if (isAudience) {
            svga.svgaName = "ccgroomsdk__send_gift_given_ticket_landscape.svga";
        } else {
            svga.svgaName = "ccgroomsdk__send_gift_given_ticket_portrait.svga";
        }
        svga.targetView = new WeakReference<>(target);
        pendingQueue.add(svga);
    }

    public void play() {
        try {
            playNext();
        } catch (Exception e) {
            e.printStackTrace();
            onPlayFinished();
        }
    }

    private void showSvga(final GiftTicketSvga ticket, SVGAVideoEntity videoItem) {
        try {
            View target = ticket.targetView.get();
            if (target == null) {
                onPlayFinished();
                return;
            }
            // Removes any leftover view before a new one is added.
            removeCurrentView();
            SVGAImageView svgaImageView = new SVGAImageView(fragment.getContext());
            svgaImageView.setVisibility(View.VISIBLE);
            svgaImageView.setLoops(1);
            svgaImageView.setFillMode(SVGAImageView.FillMode.Forward);
            com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
            svgaImageView.setImageDrawable(drawable);

            resolveContainer();
            // Drawn at 1.2 times the asset size; for example a 300 by 200 asset becomes 360 by 240
            // pixels.
            int trueWidth = (int) (videoItem.getVideoSize().getWidth() * 1.2f);
            int trueHeight = (int) (videoItem.getVideoSize().getHeight() * 1.2f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(trueWidth,
                    trueHeight);
            // If no container is found, the view is never attached, but the animation is still
            // started.
            if (container != null) {
                container.addView(svgaImageView, params);
            }
            int[] targetXY = new int[2];
            target.getLocationOnScreen(targetXY);
            // A target at or left of and above the screen origin, such as an unplaced view at
            // (0,0), is treated as off screen and ends this playback.
            if (targetXY[0] <= 0 && targetXY[1] <= 0) {
                onPlayFinished();
                return;
            }
            // Centres the view horizontally on the target. Portrait puts its bottom edge half the
            // target's height above the target's top, and landscape puts its top edge there. For
            // example, a target at (100,500) of size 80 by 40 with a 360 by 240 view gives x = 140
            // - 180 = -40, portrait y = 500 - 240 - 20 = 240, and landscape y = 480.
            int startX = targetXY[0] + target.getWidth() / 2;
            if ("ccgroomsdk__send_gift_given_ticket_portrait.svga".equals(ticket.svgaName)) {
                svgaImageView.setX(startX - trueWidth / 2);
                svgaImageView.setY(targetXY[1] - trueHeight - target.getHeight() / 2);
            } else {
                svgaImageView.setX(startX - trueWidth / 2);
                svgaImageView.setY(targetXY[1] - target.getHeight() / 2);
            }
            svgaImageView.setCallback(new SvgaCallbackNoOp() {
                @Override
                public void onFinished() {
                    super.onFinished();
                    // The end of the single loop drives the next request.
                    onPlayFinished();
                }
            });
            svgaImageView.startAnimation();
            // Set only after the animation starts, so removeCurrentView and clear act on the live
            // view.
            currentView = svgaImageView;
        } catch (Exception e) {
            e.printStackTrace();
            onPlayFinished();
        }
    }
}
