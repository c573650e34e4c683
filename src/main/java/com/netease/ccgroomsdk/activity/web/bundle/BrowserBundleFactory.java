/*
 * Builds WebBrowserBundle settings either from intent extras or from an activity config entry, and
 * appends common query parameters to web URLs. fromBundle reads every key with a fallback, so a
 * missing extra yields a default instead of failing. fromConfig fixes the intent path and maps
 * only a few config fields. appendQueryParams adds the current user id, room ids, platform, app
 * version and anchor id.
 */
package com.netease.ccgroomsdk.activity.web.bundle;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.activity.browser.model.WebBrowserBundle;
import com.netease.ccgroomsdk.constants.IntentPath;
import com.netease.ccgroomsdk.controller.activityplugin.ActConfigJsonModel;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import java.io.Serializable;
import java.util.Locale;

public class BrowserBundleFactory {

    @NonNull
    public static WebBrowserBundle fromBundle(@NonNull Bundle extras) {
        WebBrowserBundle bundle = new WebBrowserBundle();
        // The intent path arrives as a Serializable and is applied only when it really is an
        // IntentPath; otherwise the bundle keeps its own default.
        Serializable type = extras.getSerializable("intentpath");
        if (type instanceof IntentPath) {
            bundle.setIntentPath((IntentPath) type);
        }
        // Missing keys fall back to empty strings, "ffffff" for both background colors, -1 for
        // activity index and orientation, and true for zoom, dismiss-on-logout and hiding the
        // close button in landscape; the aspect ratio has no explicit default, so Bundle.getDouble
        // gives 0.0 when it is absent.
        bundle.setLink(extras.getString("linkurl", ""))
                .setShareEnabled(extras.getInt("share_enabled", 0))
                .setSharePic(extras.getString("picurl", ""))
                .setShareTitle(extras.getString("title", ""))
                .setTitle(extras.getString("title_text", ""))
                .setDescription(extras.getString("description", ""))
                .setLandscapeBgColor(extras.getString("landscape_bg_color", "ffffff"))
                .setShareBtnPicUrl(extras.getString("share_btn_picurl", ""))
                .setShareBtnPressPicUrl(extras.getString("share_btn_press_picurl", ""))
                .setCloseBtnPicUrl(extras.getString("close_btn_picurl", ""))
                .setCloseBtnPressPicUrl(extras.getString("close_btn_press_picurl", ""))
                .setPortraitBgColor(extras.getString("portrait_bg_color", "ffffff"))
                .setHideCloseBtn(extras.getBoolean("hide_close_btn", false))
                .setHideCloseBtnOnLandscape(extras.getBoolean("hide_close_btn_on_landscape", true))
                .setActivityIndex(extras.getInt("activity_index", -1))
                .setSupportZoom(extras.getBoolean("support_zoom", true))
                .setDismissOnLogout(extras.getBoolean("dismiss_on_logout", true))
                .setOrientation(extras.getInt("orientation", -1))
                .setNeedShowVideoBarWhenDismiss(extras.getBoolean("need_show_video_bar", true))
                .setHalfSize(extras.getBoolean("half_size", false))
                .setNotchStatusBarColor(extras.getInt("notch_statubar_color", 0))
                .setBrowserRatio(extras.getDouble("browser_aspect_ratio"));
        return bundle;
    }

    @NonNull
    public static WebBrowserBundle fromConfig(@NonNull ActConfigJsonModel.DataBean bean) {
        WebBrowserBundle bundle = new WebBrowserBundle();
        // The intent path is always REDIRECT_APP and the landscape close button is always hidden;
        // half size is on only when browser_style equals 2, so any other value gives the full-size
        // browser.
        bundle.setIntentPath(IntentPath.REDIRECT_APP)
                .setLandscapeBgColor(bean.bg_color)
                .setCloseBtnPicUrl(bean.close_button)
                .setCloseBtnPressPicUrl(bean.close_click)
                .setHideCloseBtnOnLandscape(true)
                .setBrowserRatio(bean.browser_ratio)
                .setHalfSize(bean.browser_style == 2);
        return bundle;
    }

    /**
     * 为web参数组中加一些常用参数.
     */
    public static String appendQueryParams(String url, int roomId, int subCid, int topCid, String anchorId) {

        // A null or empty anchor id becomes "0" so the anchorid parameter is never blank.
        anchorId = StringUtils.isEmptyOrNull(anchorId) ? "0" : anchorId;
        String userId = UserInfoController.getInstance().uid;
        String version = DeviceInfo.getVersionName(CCGRoomSDKMgr.mContext);

        // Locale.US keeps the integer ids in ASCII digits whatever the device locale; for uid
        // "123", room 5, subcid 6, topcid 7 this gives
        // "uid=123&room_id=5&subcid=6&topcid=7&from=android&version=<name>&anchorid=0".
        String params = String.format(Locale.US, "uid=%s&room_id=%d&subcid=%d&topcid=%d&from=android" + "&version=%s&anchorid=%s",
                userId, roomId, subCid, topCid, version, anchorId);

        return String.format("%s%s%s", url, url.contains("?") ? "&" : "?", params);
    }
}
