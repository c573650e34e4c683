/*
 * Shows the gift panel in landscape, sliding it in from the right while the background fades in,
 * and sliding it out while the background fades out. Both animations last 400 ms, but only the
 * panel animation has a listener, so it alone drives the state. While the panel enters, the shared
 * animating flag is set, and onEnterFinished runs once the entry ends. On exit, dismissing is
 * raised at animation start, the dismiss callbacks fire, and dismissIfAllowed runs after the panel
 * has left.
 */
package com.netease.ccgroomsdk.activity.gift.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.netease.cc.utils.AnimationEndListener;

public class GiftLandScapeFragment extends GiftFragment {

    /**
     * Puts the room id and both channel ids into the argument bundle under the "arg_" keys and
     * leaves the constructor without arguments, so Android can recreate the fragment from its
     * arguments.
     */
    public static GiftLandScapeFragment newInstance(int r_id, int topCid, int subCid) {
        Bundle arguments = new Bundle();
        arguments.putInt("arg_roomid", r_id);
        arguments.putInt("arg_topcid", topCid);
        arguments.putInt("arg_subcid", subCid);
        GiftLandScapeFragment fragment = new GiftLandScapeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected boolean isLandscapeLayout() {
        return true;
    }
    @Override
    protected void startEnterAnimation() {
        // X moves from one panel width to the right (1) back to its laid-out place (0), and Y
        // stays at 0, so the panel enters from the right edge.
        TranslateAnimation panelAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation backAnim = new AlphaAnimation(0, 1);
        backAnim.setDuration(400);
        backAnim.setInterpolator(new LinearInterpolator());
        panelAnim.setDuration(400);
        panelAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener sits only on the panel animation; the background fade has the same 400 ms
        // and ends together with it.
        panelAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
                onEnterFinished();
            }
        });
        // 开始动画
        panelLayout.startAnimation(panelAnim);
        backgroundLayout.startAnimation(backAnim);
    }
    @Override
    public void dismiss() {
        // Returns early while an earlier exit animation has flagged dismissing, so the slide-out
        // is not restarted partway through.
        if (dismissing) {
            return;
        }
        // This is the entry move reversed: from 0 to one width to the right, and
        // AccelerateInterpolator makes the panel speed up as it leaves.
        TranslateAnimation panelAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation backAnim = new AlphaAnimation(1, 0);
        backAnim.setDuration(400);
        backAnim.setInterpolator(new LinearInterpolator());
        panelAnim.setDuration(400);
        panelAnim.setInterpolator(new AccelerateInterpolator());
        panelAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flag is raised at animation start, not in dismiss(), so it covers only the
                // time the exit animation actually runs.
                dismissing = true;
                onDismissStarted();
                DialogInterface.OnDismissListener listener = dismissListener;
                if (listener != null) {
                    listener.onDismiss(getDialog());
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                // Clears the flag first, then hands off to dismissIfAllowed once the panel is
                // fully off-screen.
                dismissIfAllowed();
            }
        });
        // 开始动画
        panelLayout.startAnimation(panelAnim);
        backgroundLayout.startAnimation(backAnim);
    }
}
