/*
 * Collects settings for a browser screen and writes them into an Android Bundle for handing to
 * another component. Every field starts with a default, so values never set still reach the
 * Bundle. Setters return this so calls chain, for example new
 * WebBrowserBundle().setLink(url).setHalfSize(true).build(). Getters read the same fields back.
 */
package com.netease.ccgroomsdk.activity.browser.model;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.netease.ccgroomsdk.constants.IntentPath;

import java.io.Serializable;

public class WebBrowserBundle implements Serializable {

    /**
     * Stored with putSerializable under the key intentpath, so whoever reads the Bundle must fetch
     * it with getSerializable, not a typed getter.
     */
    private IntentPath intentPath = IntentPath.REDIRECT_APP;

    /**
     * No setter checks for null, so setLink(null) puts a null string under linkurl instead of this
     * empty default.
     */
    private String link = "";

    /**
     * Kept as an int, not a boolean, and written with putInt under share_enabled, so readers must
     * use getInt.
     */
    private int shareEnabled = 0;

    private String sharePic = "";

    /**
     * Written under the key title, while the title field below goes under title_text; mixing them
     * up swaps the two texts.
     */
    private String shareTitle = "";

    private String title = "";

    private String description = "";

    private String shareBtnPicUrl = "";

    private String shareBtnPressPicUrl = "";

    private String closeBtnPicUrl = "";

    private String closeBtnPressPicUrl = "";

    private String portraitBgColor = "";

    /**
     * The only colour string with a non-empty default; the portrait colour starts empty.
     */
    private String landscapeBgColor = "ffffff";

    private boolean hideCloseBtn = false;

    /**
     * Defaults to true while hideCloseBtn defaults to false, so without any setter the close
     * button is hidden only by this landscape flag.
     */
    private boolean hideCloseBtnOnLandscape = true;

    /**
     * Defaults to -1 and is written unchanged under activity_index.
     */
    private int activityIndex = -1;

    private boolean supportZoom = true;

    private boolean dismissOnLogout = true;

    /**
     * Holds an ActivityInfo screen-orientation constant; the default leaves the orientation
     * unspecified.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private boolean halfSize = false;

    /**
     * Its Bundle key is need_show_video_bar, without the WhenDismiss part of the field name.
     */
    private boolean needShowVideoBarWhenDismiss = true;

    @ColorInt
    private int notchStatusBarColor = 0;

    /**
     * Written with putDouble under browser_aspect_ratio; the default is 0.
     */
    private double browserRatio = 0;

    @NonNull
    public Bundle build(){
        Bundle bundle = new Bundle();
        bundle.putSerializable("intentpath", intentPath);
        bundle.putString("linkurl", link);
        bundle.putInt("share_enabled", shareEnabled);
        bundle.putString("picurl", sharePic);
        bundle.putString("title", shareTitle);
        bundle.putString("title_text", title);
        bundle.putString("description", description);
        bundle.putString("share_btn_picurl", shareBtnPicUrl);
        bundle.putString("share_btn_press_picurl", shareBtnPressPicUrl);
        bundle.putString("close_btn_picurl", closeBtnPicUrl);
        bundle.putString("close_btn_press_picurl", closeBtnPressPicUrl);
        bundle.putString("portrait_bg_color", portraitBgColor);
        bundle.putString("landscape_bg_color", landscapeBgColor);
        bundle.putBoolean("hide_close_btn", hideCloseBtn);
        bundle.putBoolean("hide_close_btn_on_landscape", hideCloseBtnOnLandscape);
        bundle.putInt("activity_index", activityIndex);
        bundle.putBoolean("support_zoom", supportZoom);
        bundle.putBoolean("dismiss_on_logout", dismissOnLogout);
        bundle.putInt("orientation", orientation);
        bundle.putBoolean("half_size", halfSize);
        bundle.putBoolean("need_show_video_bar", needShowVideoBarWhenDismiss);
        bundle.putInt("notch_statubar_color", notchStatusBarColor);
        bundle.putDouble("browser_aspect_ratio", browserRatio);
        return bundle;
    }

    /**
     * Each getter returns its field as stored, so it shows the default until the matching setter
     * has run.
     */
    public int getActivityIndex() {
        return activityIndex;
    }

    public double getBrowserRatio() {
        return browserRatio;
    }

    public String getCloseBtnPicUrl() {
        return closeBtnPicUrl;
    }

    public String getCloseBtnPressPicUrl() {
        return closeBtnPressPicUrl;
    }

    public String getDescription() {
        return description;
    }

    public IntentPath getIntentPath() {
        return intentPath;
    }

    public String getLandscapeBgColor() {
        return landscapeBgColor;
    }

    public String getLink() {
        return link;
    }

    public int getNotchStatusBarColor() {
        return notchStatusBarColor;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPortraitBgColor() {
        return portraitBgColor;
    }

    public String getShareBtnPicUrl() {
        return shareBtnPicUrl;
    }

    public String getShareBtnPressPicUrl() {
        return shareBtnPressPicUrl;
    }

    public int getShareEnabled() {
        return shareEnabled;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDismissOnLogout() {
        return dismissOnLogout;
    }

    public boolean isHalfSize() {
        return halfSize;
    }

    public boolean isHideCloseBtn() {
        return hideCloseBtn;
    }

    public boolean isHideCloseBtnOnLandscape() {
        return hideCloseBtnOnLandscape;
    }

    public boolean isNeedShowVideoBarWhenDismiss() {
        return needShowVideoBarWhenDismiss;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    /**
     * Setters store their argument without any range or null check and return this for chaining;
     * nothing is validated before build.
     */
    public WebBrowserBundle setActivityIndex(int activityIndex) {
        this.activityIndex = activityIndex;
        return this;
    }

    public WebBrowserBundle setBrowserRatio(double browserRatio) {
        this.browserRatio = browserRatio;
        return this;
    }

    public WebBrowserBundle setCloseBtnPicUrl(String closeBtnPicUrl) {
        this.closeBtnPicUrl = closeBtnPicUrl;
        return this;
    }

    public WebBrowserBundle setCloseBtnPressPicUrl(String closeBtnPressPicUrl) {
        this.closeBtnPressPicUrl = closeBtnPressPicUrl;
        return this;
    }

    public WebBrowserBundle setDescription(String description) {
        this.description = description;
        return this;
    }

    public WebBrowserBundle setDismissOnLogout(boolean dismissOnLogout) {
        this.dismissOnLogout = dismissOnLogout;
        return this;
    }

    public WebBrowserBundle setHalfSize(boolean halfSize) {
        this.halfSize = halfSize;
        return this;
    }

    public WebBrowserBundle setHideCloseBtn(boolean hideCloseBtn) {
        this.hideCloseBtn = hideCloseBtn;
        return this;
    }

    public WebBrowserBundle setHideCloseBtnOnLandscape(boolean hideCloseBtnOnLandscape) {
        this.hideCloseBtnOnLandscape = hideCloseBtnOnLandscape;
        return this;
    }

    public WebBrowserBundle setIntentPath(IntentPath intentPath) {
        this.intentPath = intentPath;
        return this;
    }

    public WebBrowserBundle setLandscapeBgColor(String landscapeBgColor) {
        this.landscapeBgColor = landscapeBgColor;
        return this;
    }

    public WebBrowserBundle setLink(String link) {
        this.link = link;
        return this;
    }

    public WebBrowserBundle setNeedShowVideoBarWhenDismiss(boolean needShowVideoBarWhenDismiss) {
        this.needShowVideoBarWhenDismiss = needShowVideoBarWhenDismiss;
        return this;
    }

    public WebBrowserBundle setNotchStatusBarColor(@ColorInt int notchStatusBarColor) {
        this.notchStatusBarColor = notchStatusBarColor;
        return this;
    }

    /**
     * Any int is accepted and later written under orientation, so the caller must pass an
     * ActivityInfo orientation constant for it to mean anything.
     */
    public WebBrowserBundle setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public WebBrowserBundle setPortraitBgColor(String portraitBgColor) {
        this.portraitBgColor = portraitBgColor;
        return this;
    }

    public WebBrowserBundle setShareBtnPicUrl(String shareBtnPicUrl) {
        this.shareBtnPicUrl = shareBtnPicUrl;
        return this;
    }

    public WebBrowserBundle setShareBtnPressPicUrl(String shareBtnPressPicUrl) {
        this.shareBtnPressPicUrl = shareBtnPressPicUrl;
        return this;
    }

    /**
     * Takes an int rather than a boolean, matching the field and the putInt call in build.
     */
    public WebBrowserBundle setShareEnabled(int shareEnabled) {
        this.shareEnabled = shareEnabled;
        return this;
    }

    public WebBrowserBundle setSharePic(String sharePic) {
        this.sharePic = sharePic;
        return this;
    }

    public WebBrowserBundle setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
        return this;
    }

    public WebBrowserBundle setSupportZoom(boolean supportZoom) {
        this.supportZoom = supportZoom;
        return this;
    }

    /**
     * Sets the text that build writes under title_text; the Bundle key named title comes from
     * setShareTitle instead.
     */
    public WebBrowserBundle setTitle(String title) {
        this.title = title;
        return this;
    }
}
