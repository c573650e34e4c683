/*
 * Shows a web page in a dialog that hosts a WebBrowserFragment as a child. On creation it rebuilds
 * the browser settings from the arguments, appends the current room, channel, top channel and
 * first speaker ids to the link, and works out a portrait height. The dialog window is then sized
 * by orientation. Once the view exists, the child is added, the requested orientation is applied
 * and the window background is set. The dialog closes when closePage is called or any
 * GameTypeEvent is posted, and onDestroyView removes the child again.
 */
package com.netease.ccgroomsdk.activity.browser.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.netease.cc.common.log.Log;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.WindowUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.web.callback.JsBridge;
import com.netease.ccgroomsdk.activity.browser.fragment.WebBrowserFragment;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.activity.web.bundle.BrowserBundleFactory;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomWebBrowserDialogFragment extends BaseRxDialogFragment implements JsBridge {

    protected WebBrowserBundle browserBundle;

    /**
     * Static, so every instance shares one value. Each onCreate overwrites it, and the same
     * instance's onCreateDialog reads it afterwards, which depends on onCreate running first.
     */
    private static int dialogHeight;
    private ValueAnimator animator;
    private JSONObject extraData = null;

    /**
     * All settings travel in the argument bundle, so they survive the system recreating the
     * fragment, and onCreate reads nothing else.
     */
    public static RoomWebBrowserDialogFragment newInstance(WebBrowserBundle bundle) {
        RoomWebBrowserDialogFragment fragment = new RoomWebBrowserDialogFragment();
        fragment.setArguments(bundle.build());
        return fragment;
    }

    private void appendLinkParams() {
        // When there is no bundle or the link is empty, the link is left as it was.
        if (browserBundle != null && StringUtils.isNotEmpty(browserBundle.getLink())) {
            String firstSpeakerUid = MicQueueController.getInstance().getFirstSpeakerUid();
            int whichRoomId = EnterRoomController.getInstance().getRoomId();
            int whichChannelId = EnterRoomController.getInstance().getChannelId();
            int whichTopChannelId = EnterRoomController.getInstance().getTopChannelId();

            // The ids are read once, at creation. The page sees the room the user was in when the
            // dialog opened, and later room changes do not update the link.
            String newLoadUrl = BrowserBundleFactory.appendQueryParams(browserBundle.getLink(),whichRoomId, whichChannelId,whichTopChannelId,firstSpeakerUid);
            browserBundle.setLink(newLoadUrl);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a GameTypeEvent closes the dialog at
        // any point in between.
        EventBusUtils.register(this);
        readArguments();
        // Must run after readArguments, because the height depends on the bundle's ratio.
        computeDialogHeight();
    }

    private void readArguments() {
        Bundle extras = getArguments();
        if (extras != null) {
            browserBundle = BrowserBundleFactory.fromBundle(extras);
            //append link params
            appendLinkParams();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Landscape uses a square window the size of the shorter screen side at the bottom-end
        // corner. Portrait spans the full width and uses dialogHeight only for half-size pages.
        boolean isLandscape = DeviceInfo.isLandscape(getActivity());
        Dialog dialog = new Dialog(getActivity(), R.style.ccgroomsdk__BrowserPortraitBgDialog);
        dialog.setCanceledOnTouchOutside(true);
// set measurements when created
        Window window = dialog.getWindow();
        if (null != window) {
            if (isLandscape) {
                final WindowManager.LayoutParams params = window.getAttributes();
                if (params != null) {
                    boolean hasStatusBarVisible = DeviceInfo.hasStatusBarVisible(getActivity());
                    int navigationBarHeight = 0;
                    if (hasStatusBarVisible) {
                        navigationBarHeight = DensityUtil.getNavigationBarHeight(CCGRoomSDKMgr.mContext);
                    }

                    params.width = AppResHelper.getMinScreenSize();
                    // When the status bar is visible, the navigation bar height is taken off. For
                    // example, a shorter side of 1080 px and a 126 px navigation bar give a 1080 x
                    // 954 window.
                    params.height = AppResHelper.getMinScreenSize() - navigationBarHeight;
                    params.gravity = Gravity.BOTTOM | Gravity.END;
                    if (!hasStatusBarVisible) {
                        // Without a visible status bar the window also adds the fullscreen flag,
                        // so the status bar stays hidden while the dialog shows.
                        params.systemUiVisibility = params.systemUiVisibility | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    }
                    window.setAttributes(params);
                }
            } else {
                final WindowManager.LayoutParams params = window.getAttributes();

                if (params != null) {
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.height = isHalfSize() ? dialogHeight : WindowManager.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                }
                window.setAttributes(params);
            }
            View decor = window.getDecorView();
            //这里是去掉上下左右的边距
            if (decor != null) {
                decor.setPadding(0, 0, 0, 0);
            }
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Built in code rather than inflated. showWebFragment places the child into this id.
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        layout.setId(R.id.ccgroomsdk__browser_container);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showWebFragment();
        applyOrientation();
        applyBackground();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only the two fixed orientations are passed to the activity. Any other value, such as
     * unspecified or sensor-based, leaves the activity's orientation as it is.
     */
    private void applyOrientation() {
        if (browserBundle != null) {
            int orientation = browserBundle.getOrientation();
            if ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.setRequestedOrientation(orientation);
                }
            }
        }
    }

    private void computeDialogHeight() {
        //计算高度
        if (browserBundle != null && browserBundle.getBrowserRatio() > 0) {
            // A positive ratio scales the shorter screen side, capped at the longer one. For
            // example, ratio 0.6 on a 1080 x 1920 screen gives 648, while ratio 2.0 gives 2160 and
            // is capped to 1920. A missing or non-positive ratio falls back to the available
            // window height.
            dialogHeight = Math.min((int) (browserBundle.getBrowserRatio() * AppResHelper.getMinScreenSize()),
                    AppResHelper.getMaxScreenSize());
        } else {
            dialogHeight = WindowUtils.getAvailableHeight(getActivity());
        }
    }

    private void showWebFragment() {
        // The child gets the same bundle, with the link already appended, plus extraData, and this
        // dialog as its action listener.
        WebBrowserFragment fragment = WebBrowserFragment.newInstance(browserBundle);
        if (fragment != null) {
            fragment.setParameter(extraData);
            fragment.setActionListener(this);
            FragmentManager fm = getChildFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (ft != null) {
                    // Tagged with the class name so removeWebFragment can find it. replace keeps a
                    // single child even if this runs twice.
                    ft.replace(R.id.ccgroomsdk__browser_container, fragment, WebBrowserFragment.class.getName());
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    private void applyBackground() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                boolean landscape = DeviceInfo.isLandscape(CCGRoomSDKMgr.mContext);
                // The default is white in landscape or for half-size pages, otherwise the
                // color_66000000 resource.
                int backGroundColor = AppResHelper.getColor(landscape ?
                        R.color.white : (isHalfSize() ? R.color.white : R.color.color_66000000));

                try {
                    if (browserBundle != null) {
                        String bgColor = landscape ? browserBundle.getLandscapeBgColor() : browserBundle.getPortraitBgColor();
                        if (StringUtils.isNotEmpty(bgColor)) {
                            // A colour from the bundle overrides the default, with a leading #
                            // added when missing, so ffffff is parsed as #ffffff. If parsing
                            // throws IllegalArgumentException, the error is logged and the default
                            // chosen above is kept.
                            backGroundColor = bgColor.startsWith("#") ? StringUtils.parseIntOrMinusOne(bgColor) :
                                    StringUtils.parseIntOrMinusOne(String.format("#%s", bgColor));
                        }
                    }
                } catch (IllegalArgumentException e) {
                    Log.error("RoomWebBrowserDialogFragment", "adjustBackground", e, true);
                }

                window.setBackgroundDrawable(new ColorDrawable(backGroundColor));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The child is removed before the base class tears down the view, so it does not outlive
        // its container.
        removeWebFragment();
        super.onDestroyView();
    }

    private void removeWebFragment() {
        FragmentManager fm = getChildFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentByTag(WebBrowserFragment.class.getName());
            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (ft != null) {
                    ft.remove(fragment);
                    ft.commitAllowingStateLoss();
                }
            }
        }
    }

    private boolean isHalfSize() {
        return browserBundle != null && browserBundle.isHalfSize();
    }

    @Override
    public void notifyRoomChanged(int currRoomId, int currChannenlId, int topChanenlId, int source) {

    }

    @Override
    public void openLink(String link) {

    }

    @Override
    public JSONObject handleJsRequest(JSONObject params) {
        return null;
    }

    @Override
    public void closePage() {
        // The dialog is passed to the child as its action listener, so this is how the page can
        // close it. The state-loss variant lets it close even after the activity has saved its
        // state.
        dismissAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameTypeEvent event) {
        // Any GameTypeEvent closes the dialog, whatever it holds.
        dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of the base show, so calling this
        // after the activity saved its state does not throw.
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Takes effect only if called before onViewCreated, because showWebFragment hands the value to
     * the child then and never reads it again.
     */
    public void setExtraData(JSONObject data) {
        extraData = data;
    }
}
