/*
 * Shows a match activity entry in the room, either as an embedded web view or as a clickable
 * picture, based on a config fetched over HTTP. After onCreate registers with the event bus, a
 * RoomPluginEvent with id 1 arriving while at least one speaker is present triggers
 * requestMatchConfig. Its response is applied on the main thread: a web_url attaches the view and
 * loads the page, otherwise a pic_url shows the image. Picture clicks and page-open requests from
 * the embedded view both go through openBrowser, which picks the browser by the config's
 * browser_style; GameTypeEvent collapses or restores the container.
 */
package com.netease.ccgroomsdk.activity.overlay;

import app.net.http.HttpClient2;
import app.core.base.common.http.callback.JsonCallback;
import app.net.http.GetBuilder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.js.SimpleWebHelperListener;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.config.RemoteConfig;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.controller.matchplugin.MatchClickTracker;
import com.netease.ccgroomsdk.controller.matchplugin.MatchConfigInfo;
import com.netease.ccgroomsdk.controller.roomplugin.event.RoomPluginEvent;
import com.netease.ccgroomsdk.browser.BrowserBundleEvent;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.roomentry.EnterRoomController;
import com.netease.ccgroomsdk.roomvideo.GameTypeEvent;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 比赛活动专用插件
 */

public class MatchPlugin extends RoomPluginBase implements com.netease.ccgroomsdk.controller.matchplugin.MatchPlugin.OpenPageListener {

    // =============================Attributes============================
    private RelativeLayout container;
    private ImageView imageView;
    private com.netease.ccgroomsdk.controller.matchplugin.MatchPlugin matchView;
    /**
     * Set before the request is sent, so the config is fetched at most once between onCreate and
     * onDestroy.
     */
    private boolean autoOpened;
    /**
     * Latest applied config, written on the main thread. openBrowser and the picture click read
     * its fields, so both need a config that has already been applied.
     */
    private MatchConfigInfo configInfo;
    /**
     * Last URL given to the view, used to skip loading an identical page again.
     */
    private String currentUrl;
    /**
     * Resizes the embedded view to the size the page reports. Calls that arrive after onDestroy
     * has nulled the view are ignored.
     */
    private SimpleWebHelperListener webSizeListener = new SimpleWebHelperListener() {
        @Override
        public void setSize(int width, int height) {
            NativeLogWriter.info("MatchPlugin", String.format(Locale.getDefault(), "showMatchPlugin onChangeWebSize height= %d", height));
            if (matchView == null) {
                return;
            }
            ViewGroup.LayoutParams lp = matchView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            matchView.setLayoutParams(lp);
        }
    };
    // ============================Behaviours==============================

    private void attachView() {
        if (container == null) {
            return;
        }
        // The view is created once and reused. It gets the size listener and this plugin as its
        // page-open listener.
        if (matchView == null) {
            matchView = new com.netease.ccgroomsdk.controller.matchplugin.MatchPlugin(container.getContext());
            matchView.setSimpleWebHelperListener(webSizeListener);
            matchView.setListener(this);
        }
        // A view that still has a parent is detached before being added, because addView rejects a
        // view that has one; removeAllViews empties that whole parent, not only this view.
        if (matchView.getParent() != null) {
            ((ViewGroup) matchView.getParent()).removeAllViews();
        }
        container.addView(matchView);
    }

    private void requestMatchConfig() {
        int roomId = EnterRoomController.getInstance().getRoomId();
        int channelId = EnterRoomController.getInstance().getChannelId();
        GetBuilder request = HttpClient2.newGetBuilder();
        // The query carries platform, room, channel, current user, first speaker uid, and isanchor
        // fixed at 0.
        request.setUrl(ServerUrls.getApiUrl(NetConfig.matchBannerPath));
        request.addParam("platform", SdkConfig.getInstance().getPlatform());
        request.addParam("room_id", String.valueOf(roomId));
        request.addParam("channel_id", String.valueOf(channelId));
        request.addParamValue("user_uid", StringUtils.parseIntOrZero(UserPrefs.getCurrentUserKeySuffix()));
        request.addParam("anchor_uid", MicQueueController.getInstance().getFirstSpeakerUid());
        request.addParamValue("isanchor", 0);
        request.build().enqueue(new JsonCallback() {
            @Override
            public void onResponse(JSONObject response, int statusCode) {
                if (response == null) {
                    NativeLogWriter.warn("MatchPlugin", "requestMatchActData: response error");
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    NativeLogWriter.warn("MatchPlugin", "requestMatchActData: data is null");
                    return;
                }
                final MatchConfigInfo info = JsonModel.parseObject(data, MatchConfigInfo.class);
                if (info == null) {
                    NativeLogWriter.warn("MatchPlugin", "requestMatchActData: parse error");
                    return;
                }
                // A config with neither a web page nor a picture shows nothing.
                if (StringUtils.isEmptyOrNull(info.web_url) && StringUtils.isEmptyOrNull(info.pic_url)) {
                    return;
                }
                // Views and configInfo are touched only on the main thread, so the HTTP callback
                // posts this work there. web_url takes precedence when both URLs are set.
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        configInfo = info;
                        if (StringUtils.isNotEmpty(configInfo.web_url)) {
                            attachView();
                            loadMatchPage();
                            MatchClickTracker.trackMatchShown(configInfo);
                        } else if (StringUtils.isNotEmpty(configInfo.pic_url)) {
                            showPicture(info);
                            MatchClickTracker.trackMatchShown(configInfo);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception error, int statusCode) {
                NativeLogWriter.error("MatchPlugin", "requestMatchActData", error);
            }
        });
    }

    /**
     * Runs on the main thread, posted from the HTTP callback. The page load itself is posted to the
     * main thread or delayed.
     */
    private void loadMatchPage() {
        if (getRoomActivity() == null || configInfo == null) {
            return;
        }
        if (StringUtils.isEmptyOrNull(configInfo.web_url)) {
            return;
        }
        // A URL starting with "http" and without '?' gets "?activity_id=7" for act_id 7; one that
        // already has a query gets "&activity_id=7" instead.
        String newUrl = appendParam(configInfo.web_url, "activity_id", String.valueOf(configInfo.act_id));
        // Repeated configs that resolve to the same URL do not reload the page.
        if (newUrl.equals(currentUrl)) {
            return;
        }
        currentUrl = newUrl;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, because onDestroy may null the view during the
                // delay.
                if (matchView != null) {
                    NativeLogWriter.info("MatchPlugin", "showMatchPlugin url = " + currentUrl);
                    matchView.loadUrl(getRoomActivity(), currentUrl);
                }
            }
        };
        // A remote delay of 0 posts the load at once; any other value postpones it by that amount.
        long delay = RemoteConfig.getGameWebPluginDelay();
        if (delay == 0L) {
            runOnMain(task);
        } else {
            runDelayed(task, delay);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomPluginEvent event) {
        // The speaker check and the flag make the config request happen once, on the first
        // qualifying event.
        if (event.eventId == 1) {
            if (!autoOpened && MicQueueController.getInstance().getSpeakerCount() > 0) {
                autoOpened = true;
                requestMatchConfig();
            }
        }
    }

    // ============================Override==============================

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration happens in onCreate and unregistration in onDestroy. The subscribe handlers
        // only run after onCreate.
        EventBusUtils.register(this);
    }

    @Override
    public void onDestroy() {
        // Cleared so a recreated plugin can request the config again.
        autoOpened = false;
        EventBusUtils.unregister(this);
        if (matchView != null) {
            // Destroyed and nulled so that pending load tasks and size callbacks skip it.
            matchView.destroy();
            matchView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // attachView returns early if the container is null, and showPicture uses imageView
        // directly.
        container = view.findViewById(R.id.layout_match_plugin);
        imageView = view.findViewById(R.id.image_match_plugin);
    }

    // ============================Utility Functions==============================

    /**
     * 将url的参数名称和值作为参数添加到该url的后面
     */
    public String appendParam(String url, String paramName, String paramValue) {
        // Only strings starting with "http" are changed; null or other strings come back as given.
        // The value is inserted without encoding.
        if (url != null && url.startsWith("http")) {
            String newParam = String.format("%s=%s", paramName, paramValue);
            url += url.contains("?") ? "&" + newParam : "?" + newParam;
        }
        return url;
    }

    private void showPicture(final MatchConfigInfo info) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoadHelper.displayImageDefault(info.pic_url, imageView);
        // The click reads configInfo at click time rather than the captured info, so it follows
        // any later config.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBrowser(configInfo.link_url, null);
            }
        });
    }

    private void openBrowser(String link, JSONObject extraData) {
        WebBrowserBundle webBundle = new WebBrowserBundle().setLink(link);
        // browser_style 3 hands the link to the anywhere browser through an event, 2 opens a
        // half-size dialog, and any other value opens a full dialog.
        if (configInfo.browser_style == 3) {
            BrowserBundleEvent.postBrowserBundle(webBundle);
        } else {
            webBundle.setHalfSize(configInfo.browser_style == 2);
            RoomWebBrowserDialogFragment dialogFragment = RoomWebBrowserDialogFragment.newInstance(webBundle);
            // extraData is null for picture clicks and is the page's data for opens requested by
            // the embedded view.
            dialogFragment.setExtraData(extraData);
            dialogFragment.show(getChildManager(), RoomWebBrowserDialogFragment.class.getSimpleName());
        }
        // Every open is tracked, whichever browser was chosen.
        MatchClickTracker.trackMatchOpened(configInfo);
    }

    @Override
    public void onOpenPage(String url, JSONObject data) {
        // Called by the embedded view, which received this plugin as its listener in attachView.
        openBrowser(url, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameTypeEvent event) {
        if (container != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp != null) {
                // A positive gameType lets the container wrap its content; zero or below sets its
                // height to 0, which hides the match entry.
                lp.height = event.gameType > 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
                container.setLayoutParams(lp);
            }
        }
    }
}
