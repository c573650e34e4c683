/*
 * Listens for a TCP broadcast that asks for a web page. When the broadcast's platform list
 * includes this SDK's platform, it shows the page through the AnywhereBrowserPlugin or as a
 * RoomWebBrowserDialogFragment. onCreate registers the handler, which checks the result code and
 * passes the "data" object to handleBroadcast; onDestroy cancels the handler by the same tag.
 * Payloads for one page name build up in a "data" array: pendingPage keeps the anywhere-browser
 * one, and pageDataMap with pageDialogMap keep one per open dialog until it is dismissed.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.content.DialogInterface;
import android.util.Pair;

import com.netease.cc.common.log.NativeLogWriter;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.CacheHelper;
import com.netease.cc.utils.ClickEventUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.TimeUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.browser.dialog.RoomWebBrowserDialogFragment;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.browser.BrowserBundleEvent;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonLoadWebPagePlugin extends RoomPluginBase {
    /**
     * browser_style values: 2 selects a half-size dialog and 3 the anywhere browser in portrait;
     * any other value, including the default 1, gives a full dialog.
     */
    private static int STYLE_HALF_SIZE = 2;
    private static int STYLE_ANYWHERE = 3;
    // =============================Attributes============================
    private Map<String, JSONObject> pageDataMap = new HashMap<>();
    /**
     * Holds the dialog shown for each page name. An entry here makes later broadcasts for that
     * page append data instead of opening another dialog; the dismiss listener removes it together
     * with the pageDataMap entry.
     */
    private Map<String, RoomWebBrowserDialogFragment> pageDialogMap = new HashMap<>();
    /**
     * Last page name and accumulated payload sent to the anywhere browser. A later broadcast for
     * the same name appends to it, and a different name starts over.
     */
    private Pair<String, JSONObject> pendingPage;

    // ============================Behaviours==============================

    private void handleBroadcast(JSONObject data) {
        if (data == null) {
            NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvCommonLoadWebPageBc: data is null");
            return;
        }
        // A missing platforms array rejects the broadcast. An empty one reaches the not-matched
        // case, because the loop finds nothing.
        JSONArray platforms = data.optJSONArray("platforms");
        if (platforms == null) {
            NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvCommonLoadWebPageBc: platform is null");
            return;
        }
        boolean platformMatched = false;
        for (int i = 0; i < platforms.length(); i++) {
            String item = platforms.optString(i);
            // Exact, case-sensitive comparison with the configured platform; the first match ends
            // the scan.
            if (item != null && item.equals(SdkConfig.getInstance().getPlatform())) {
                platformMatched = true;
                break;
            }
        }
        if (!platformMatched) {
            NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvCommonLoadWebPageBc: platform not matched");
            return;
        }
        NativeLogWriter.debug("CommonLoadWebPagePlugin", String.format("收到弹出活动页面广播: %s", data));

        // Defaults to 1 when absent. Style 3 uses the anywhere browser only in portrait; in
        // landscape it falls to the dialog path as a full-size dialog, since halfSize is true only
        // for style 2.
        int browserStyle = data.optInt("browser_style", 1);
        if (DeviceInfo.isPortrait(CCGRoomSDKMgr.mContext) && browserStyle == STYLE_ANYWHERE) {
            openAnywhereBrowser(data);
        } else {
            openDialogPage(data, (browserStyle == STYLE_HALF_SIZE));
        }
    }

    private void openAnywhereBrowser(JSONObject broadcastData) {
        if (host == null) {
            NativeLogWriter.warn("CommonLoadWebPagePlugin", "openPageWithAnywhereRoomBrowser: mRoomPluginManager is null");
            return;
        }
        // Lookup is by class-name string. If that plugin is not found, the broadcast is dropped
        // without a click report.
        AnywhereBrowserPlugin plugin = (AnywhereBrowserPlugin) host.findPlugin("com.netease.ccgroomsdk.activity.plugin.AnywhereBrowserPlugin");
        if (plugin == null) {
            return;
        }
        String pagename = broadcastData.optString("pagename");
        int showTimes = broadcastData.optInt("auto_open");
        String url = broadcastData.optString("url");
        String bgColor = broadcastData.optString("bg_color");
        // auto_open 0 only updates a page already pending under the same name; with nothing
        // matching it is dropped. For example, with "a" pending, a broadcast for "b" with
        // auto_open 0 returns here.
        if (showTimes == 0 && (pendingPage == null || !pagename.equals(pendingPage.first))) {
            return;
        }
        // auto_open 1 opens the link through a posted bundle and clears pendingPage, so the array
        // below starts fresh with only this broadcast.
        if (showTimes == 1) {
            WebBrowserBundle webBundle = new WebBrowserBundle();
            webBundle.setLink(url).setPortraitBgColor(bgColor).setLandscapeBgColor(bgColor);
            BrowserBundleEvent.postBrowserBundle(webBundle);
            pendingPage = null;
        }
        JSONArray pageData;
        // Appends to the pending array in place, so earlier payloads stay ahead of this one. An
        // opened "a" followed by two auto_open 0 broadcasts for "a" gives a data array of three.
        if (pendingPage != null && pagename.equals(pendingPage.first)) {
            pageData = pendingPage.second.optJSONArray("data");
        } else {
            pageData = new JSONArray();
        }
        JSONObject ret = new JSONObject();
        try {
            pageData.put(broadcastData);
            ret.put("data", pageData);
        } catch (JSONException e) {
            NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvOpenActivityData json error");
            return;
        }
        // The same {"data": [...]} wrapper is remembered and sent to the plugin, so the plugin
        // receives every payload gathered for the page.
        pendingPage = Pair.create(pagename, ret);
        plugin.onJsonMessage(ret);
        reportClick(pagename);
    }

    private void openDialogPage(JSONObject data, boolean halfSize) {
        String pageName = data.optString("pagename");
        int showTimes = data.optInt("auto_open");
        String url = data.optString("url");
        String bgColor = data.optString("bg_color");
        // If a dialog for this page is open, the broadcast is appended to its stored array and the
        // dialog gets the whole updated object, whatever auto_open says.
        if (pageDialogMap.containsKey(pageName)) {
            try {
                JSONObject pageData = pageDataMap.get(pageName);
                JSONArray dataArray = pageData.optJSONArray("data");
                dataArray.put(data);
                JSONObject sendData = new JSONObject();
                sendData.put("data", dataArray);
                pageDataMap.put(pageName, sendData);
                pageDialogMap.get(pageName).setExtraData(sendData);
            } catch (JSONException e) {
                NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvOpenActivityData json error");
            }
        } else if (showTimes == 1 && shouldAutoOpen(pageName) && getRoomActivity() != null) {
            JSONObject tempData = new JSONObject();
            try {
                JSONArray dataArray = new JSONArray();
                dataArray.put(data);
                tempData.put("data", dataArray);
            } catch (JSONException e) {
                NativeLogWriter.warn("CommonLoadWebPagePlugin", "onRecvOpenActivityData json error");
                return;
            }
            WebBrowserBundle webBundle = new WebBrowserBundle();
            webBundle.setLink(url)
                    .setHalfSize(halfSize)
                    .setHideCloseBtn(false)
                    .setHideCloseBtnOnLandscape(true)
                    .setLandscapeBgColor(bgColor)
                    .setPortraitBgColor(bgColor);
            RoomWebBrowserDialogFragment dialogFragment = RoomWebBrowserDialogFragment.newInstance(webBundle);
            // Both maps are filled before show, so a broadcast arriving right afterwards is
            // appended instead of opening a second dialog.
            pageDataMap.put(pageName, tempData);
            pageDialogMap.put(pageName, dialogFragment);
            dialogFragment.setExtraData(tempData);
            dialogFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing both entries lets the next auto_open 1 broadcast for this page open
                    // a fresh dialog.
                    pageDataMap.remove(pageName);
                    pageDialogMap.remove(pageName);
                }
            });
            dialogFragment.show(getRoomActivity().getSupportFragmentManager(), RoomWebBrowserDialogFragment.class.getSimpleName());
        }
        reportClick(pageName);
    }

    /**
     * Reads the JSON cached under the page name, scaling "time" from seconds to milliseconds for
     * the today check. It returns false only when that time is today and "switch" is not 1:
     * {"switch":0} with today's time blocks, and the same switch with yesterday's time allows. No
     * cache, an empty one or unparseable JSON all allow opening.
     */
    private boolean shouldAutoOpen(String pageName) {
        String data = CacheHelper.loadCache(pageName);
        if (StringUtils.isNotEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                boolean switchOn = json.optInt("switch", 1) == 1;
                long time = json.optLong("time") * 1000;
                if (TimeUtils.isToday(time) && !switchOn) {
                    return false;
                }
            } catch (JSONException ignored) {
            }
        }
        return true;
    }

    /**
     * Builds the event info JSON by string formatting, inserting the page name and platform as
     * they are.
     */
    private static void reportClick(String pageName) {
        ClickEventUtil.reportEventWithInfo("clk_mob_81_5",
                String.format(Locale.getDefault(),
                        "{\"name\":\"%s\",\"platform\":\"%s\"}", pageName, SdkConfig.getInstance()
                                .getPlatform()));
    }

    // ============================Override==============================

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered under the tag that onDestroy cancels. The handler drops null payloads and any
        // result other than 0 (a missing result counts as -1) before passing the "data" object on.
        TcpHelper.getInstance().recvBroadcast("CommonLoadWebPagePlugin",
                (short) -24179,
                (short) 200,
                false, new TcpResponseHandler() {
                    @Override
                    public void onResponse(String s, short sid, short cid, JsonData jsonData) {
                        if (jsonData == null || jsonData.mJsonData == null) {
                            NativeLogWriter.warn("CommonLoadWebPagePlugin", "TcpResponseHandler: data is null");
                            return;
                        }
                        int result = jsonData.mJsonData.optInt("result", -1);
                        if (result != 0) {
                            NativeLogWriter.warn("CommonLoadWebPagePlugin", String.format(Locale.getDefault(), "TcpResponseHandler: result: %d", result));
                            return;
                        }
                        // Only this sid/cid pair is handled; handleBroadcast itself rejects a
                        // missing data object.
                        if (sid == -24179 && cid == 200) {
                            handleBroadcast(jsonData.mJsonData.optJSONObject("data"));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The broadcast handler registered in onCreate goes with the plugin.
        TcpHelper.getInstance().cancel("CommonLoadWebPagePlugin");
    }
}
