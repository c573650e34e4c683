/*
 * Shows the logged-in user's avatar in the room cover layout, together with a one-off tip bubble
 * about the nickname. The avatar image follows UserInfoController's detail info while the user is
 * logged in, and is refreshed on view creation and on UserDetailEvent. The bubble appears when the
 * controller's nicknameUpdated flag is set, either at view binding or on UpdateNicknameEvent. It
 * fades in, then fades out after ten seconds or when the avatar is tapped. Tapping the avatar
 * opens the user info dialog for a logged-in user and otherwise reports the logged-out state
 * through LoginManager.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.FragmentUtil;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.uinfo.fragment.UserInfoDialogFragment;
import com.netease.ccgroomsdk.controller.uinfo.model.UserDetailInfo;
import com.netease.ccgroomsdk.login2.LoginManager;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.userinfo.UserInfoController;
import com.netease.ccgroomsdk.userinfo.UserInfoController.UpdateNicknameEvent;
import com.netease.ccgroomsdk.userinfo.UserInfoController.UserDetailEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UInfoPlugin extends RoomPluginBase implements View.OnClickListener {

    /**
     * Parent the bubble is added to; the bubble is kept in no field but found again by its tag, so
     * any method can locate it while it is attached.
     */
    private FrameLayout bubbleLayout;
    private ImageView avatarView;

    /**
     * Leaves the current image untouched when logged out or before detail info has arrived.
     */
    private void updateAvatar() {
        if (avatarView == null) {
            return;
        }
        boolean logined = LoginManager.getInstance().isLoggedIn();
        if (logined && UserInfoController.getInstance().userDetailInfo != null) {
            UserDetailInfo userDetailInfo = UserInfoController.getInstance().userDetailInfo;
            ImageLoadHelper.displayFace(getRoomActivity(), avatarView, userDetailInfo.pUrl, userDetailInfo.pType);
        }
    }

    private void showFirstLoginBubble() {
        if (bubbleLayout == null) {
            return;
        }
        // The simple class name serves as the bubble's tag; finding a view with it means a bubble
        // is already attached, so at most one is added.
        String tag = UInfoPlugin.class.getSimpleName();
        View tempView = bubbleLayout.findViewWithTag(tag);
        if (tempView != null) {
            return;
        }
        final TextView bubbleView = new TextView(bubbleLayout.getContext());
        bubbleView.setTag(tag);
        bubbleView.setBackgroundResource(R.drawable.ccgroomsdk__bg_room_first_login_bubble);
        bubbleView.setTextColor(AppResHelper.getColor(R.color.white));
        bubbleView.setText(R.string.ccgroomsdk__tip_first_login_nickname);
        bubbleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        bubbleView.setPadding(DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 10), DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 10), DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 10), DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 14));
        // Starts fully transparent so the animator below fades it from 0 to 1 over 300 ms.
        bubbleView.setAlpha(0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM);
        layoutParams.leftMargin = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext, 10);
        // Anchored to the bottom-start corner, 10 dp from the start edge and raised by the room
        // bottom bar height so it sits above that bar.
        layoutParams.bottomMargin = AppResHelper.getDimensionPixelOffset(R.dimen.ccgroomsdk__room_bottom_height);
        bubbleLayout.addView(bubbleView, layoutParams);

        ValueAnimator showAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", bubbleView.getAlpha(), 1f).setDuration(300);
        showAnimator.start();

        // Auto-hide after 10000 ms; if a tap already removed the bubble, the tag lookup in
        // hideFirstLoginBubble finds nothing and the call does nothing.
        bubbleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideFirstLoginBubble();
            }
        }, 10000);
    }

    private void showUserInfoDialog() {
        // Only a logged-in user gets the dialog, shown through the room fragment's child fragment
        // manager; without a room fragment nothing happens.
        if (LoginManager.getInstance().isLoggedIn()) {
            Fragment fragment = getRoomFragment();
            if (fragment != null) {
                FragmentManager fm = fragment.getChildFragmentManager();
                if (fm != null) {
                    FragmentUtil.showDialogFragment(fm, UserInfoDialogFragment.newInstance());
                }
            }
        } else {
            LoginManager.notifyUnLogin();
        }
    }

    private void hideFirstLoginBubble() {
        if (bubbleLayout == null) {
            return;
        }
        // Fades from the current alpha, so a bubble still fading in is hidden without a jump; the
        // view is removed only when the fade ends, so until then the tag lookup still finds it and
        // no second bubble is added.
        final View bubbleView = bubbleLayout.findViewWithTag(UInfoPlugin.class.getSimpleName());
        if (bubbleView != null) {
            ValueAnimator hideAnimator = ObjectAnimator.ofFloat(bubbleView, "alpha", bubbleView.getAlpha(), 0f).setDuration(300);
            hideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (bubbleLayout != null) {
                        bubbleLayout.removeView(bubbleView);
                    }
                }
            });
            hideAnimator.start();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        updateAvatar();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        setBubbleVisible(visible);
    }

    private void setBubbleVisible(boolean visible) {
        if (bubbleLayout == null) {
            return;
        }
        String tag = UInfoPlugin.class.getSimpleName();
        View tempView = bubbleLayout.findViewWithTag(tag);
        if (tempView == null) {
            return;
        }
        // The flag is the landscape state (CCGRoomFragment passes it): only the bubble, not the
        // whole cover layout with the avatar, is hidden in landscape and shown in portrait.
        tempView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onModeChanged(int newMode) {
        super.onModeChanged(newMode);
        // Mode 0 resets the avatar to the default face drawable; other modes leave it unchanged.
        if (newMode == 0) {
            avatarView.setImageResource(R.drawable.face_0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ccgroomsdk__img_user_avatar) {
            // A tap dismisses the tip before the dialog or the login prompt appears.
            hideFirstLoginBubble();
            showUserInfoDialog();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering mirrors the registration in onCreate, and the user info controller is
        // released as well.
        EventBusUtils.unregister(this);
        UserInfoController.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserDetailEvent userDetailEvent) {
        if (userDetailEvent != null && userDetailEvent.userDetailInfo != null) {
            updateAvatar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateNicknameEvent updateNicknameEvent) {
        // The event alone is not enough; the bubble appears only while nicknameUpdated is set.
        if (updateNicknameEvent != null && UserInfoController.getInstance().nicknameUpdated) {
            showFirstLoginBubble();
        }
    }

    private void bindViews(View view) {
        bubbleLayout = view.findViewById(R.id.ccgroomsdk__layout_room_cover_layout);
        avatarView = view.findViewById(R.id.ccgroomsdk__img_user_avatar);

        if (avatarView != null) {
            avatarView.setOnClickListener(this);
            avatarView.setVisibility(View.VISIBLE);
        }

        // Covers a nickname update that arrived before the view existed, when showFirstLoginBubble
        // returned early because bubbleLayout was still null.
        if (UserInfoController.getInstance().nicknameUpdated) {
            showFirstLoginBubble();
        }
    }
}
