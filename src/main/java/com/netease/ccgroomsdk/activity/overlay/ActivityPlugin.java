/*
 * Hosts the room's activity web view and opens activity browser dialogs. onCreate registers for
 * events, onViewCreated builds the ActivityPluginWebView and places it, and onRoomEntered sets a
 * data callback, requests activity data and loads the room page into the view. Page size reports
 * from the web view resize it through webJsListener. The view is moved between the landscape and
 * portrait containers by updateLayout, and the event handler shifts containers by the status bar
 * height. Data delivered through the callback is turned into a RoomWebBrowserDialogFragment by
 * showBrowserDialog.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.statusbar.StatusBarUtil;
import com.netease.cc.utils.EventBusUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.js.SimpleWebHelperListener;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.activity.web.bundle.BrowserBundleFactory;
import com.netease.ccgroomsdk.controller.activityplugin.ActConfigJsonModel;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityDataCallback;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginController;
import com.netease.ccgroomsdk.controller.activityplugin.ActivityPluginWebView;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;
import com.netease.ccgroomsdk.plugin.base.RoomRxPlugin;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ActivityPlugin extends RoomRxPlugin {

    private ViewGroup matchPluginContainer;
    private ViewGroup portraitContainer;
    private ViewGroup landscapeContainer;
    private ActivityPluginWebView pluginController;
    /**
     * Resizes the web view to half the size the page reports, in dp. For example, a page reporting
     * 300x120 gets dp2px of 150 and 60. Nothing changes while the view has no layout params.
     */
    private final SimpleWebHelperListener webJsListener = new SimpleWebHelperListener() {
        @Override
        public void setSize(int originalWidth, int originalHeight) {
            ViewGroup.LayoutParams params = pluginController.getLayoutParams();
            if (params != null) {
                params.width = DensityUtil.dp2px(getRoomActivity(), originalWidth / 2.0f);
                params.height = DensityUtil.dp2px(getRoomActivity(), originalHeight / 2.0f);
                pluginController.setLayoutParams(params);
            }
        }
    };

    /**
     * A positive gameType clears the vertical offset of the match and landscape containers. Zero
     * or negative moves both up by the status bar height. portraitContainer is never shifted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameTypeEvent event) {
        if (event.gameType > 0) {
            if (matchPluginContainer != null)
                matchPluginContainer.setTranslationY(0);

            if (landscapeContainer != null) {
                landscapeContainer.setTranslationY(0);
            }
        } else {
            if (matchPluginContainer != null)
                matchPluginContainer.setTranslationY(-StatusBarUtil.getStatusBarHeight(CCGRoomSDKMgr.mContext));

            if (landscapeContainer != null) {
                landscapeContainer.setTranslationY(-StatusBarUtil.getStatusBarHeight(CCGRoomSDKMgr.mContext));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before releasing so no event reaches a released plugin view; onCreate
        // registers again.
        EventBusUtils.unregister(this);
        if (pluginController != null) {
            pluginController.releaseWebHelper();
            // Cleared so the posted load in onRoomEntered and later layout updates skip a released view.
            pluginController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRoomEntered() {
        // The callback is set before the request so that data the request produces reaches
        // showBrowserDialog.
        ActivityPluginController.getInstance().setCallback(new ActivityDataCallback() {
            @Override
            public void onActivityData(ActConfigJsonModel.DataBean act, String url, JSONObject jsonData, int browser_style) {
                showBrowserDialog(act, url, jsonData, browser_style);
            }
        });
        ActivityPluginController.getInstance().requestActData(getRoomFragment().roomId, getRoomFragment().channelId);
        // The page load is posted to the main thread. The null check covers a plugin destroyed
        // before the post runs, since onDestroy clears pluginController.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (pluginController != null) {
                    pluginController
                            .loadRoomPage(getRoomActivity(), getRoomFragment().roomId, getRoomFragment().channelId);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Any of these containers may be absent from the layout; every later use checks it for
        // null.
        matchPluginContainer = view.findViewById(R.id.layout_activity_and_match_plugin);
        portraitContainer = view.findViewById(R.id.layout_activity_plugin_portrait);
        landscapeContainer = view.findViewById(R.id.layout_activity_plugin_in_landscape);
        pluginController = new ActivityPluginWebView(view.getContext());
        pluginController.setSimpleWebHelperListener(webJsListener);
        // Initial placement follows the orientation the activity requested.
        updateLayout(DeviceInfo.isLandscapeOrientation(getRoomActivity().getRequestedOrientation()));
    }

    /**
     * Layout params are kept across moves so a size set by webJsListener survives. Before the page
     * reports a size they start at 0x0. The old parent is emptied first because Android refuses to
     * add a view that still has a parent. This also removes every other child of that parent.
     */
    private void updateLayout(boolean isLandscape) {
        if (pluginController == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = pluginController.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(0, 0);
        }
        if (pluginController.getParent() != null) {
            ((ViewGroup) pluginController.getParent()).removeAllViews();
        }
        if (isLandscape) {
            if (landscapeContainer != null) {
                landscapeContainer.setVisibility(View.VISIBLE);
                landscapeContainer.addView(pluginController, layoutParams);
            }
        } else {
            if (landscapeContainer != null) {
                landscapeContainer.setVisibility(View.GONE);
            }
            if (portraitContainer != null) {
                portraitContainer.addView(pluginController, layoutParams);
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        updateLayout(visible);
    }

    private void showBrowserDialog(final ActConfigJsonModel.DataBean act, String url, JSONObject jsonData,
                                   int browserType) {
        // When url is null it comes from act's link, and a negative browserType falls back to
        // act's browser_style, or 1 without act. Only style 2 opens a half-size dialog. For
        // example, act null, url set and browserType -1 gives a full-size dialog with that url.
        // Both url and act null shows nothing.
        if (url == null && act == null) {
            return;
        }
        if (url == null) {
            url = act.getLink_url();
        }
        if (browserType < 0) {
            browserType = (act == null ? 1 : act.browser_style);
        }
        WebBrowserBundle webBrowserBundle =
                act == null ? new WebBrowserBundle() : BrowserBundleFactory.fromConfig(act);
        webBrowserBundle.setLink(url);
        webBrowserBundle.setHalfSize(browserType == 2);
        RoomWebBrowserDialogFragment fragment = RoomWebBrowserDialogFragment.newInstance(webBrowserBundle);
        fragment.setExtraData(jsonData);
        fragment.show(getChildManager(), RoomWebBrowserDialogFragment.class.getSimpleName());
    }
}
