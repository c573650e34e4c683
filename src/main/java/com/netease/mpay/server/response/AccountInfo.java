/*
 * Holds the per-channel account settings the server sends for one login channel type and turns
 * them into screen pieces: the channel icon and avatar through ChannelConfig and ImageLoader, the
 * guest bind tip, and the bound account list. The protected constructor fills defaults for a type
 * the server sent nothing for, and LoginChannelList.getAccountInfo falls back to it. The long
 * constructor takes every server field. bindAccount hands the display name and avatar id to
 * TaskExecutor to store for a user.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.R;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.login.model.AccountSettings;
import com.netease.mpay.f.storage.ImageSource;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.TaskExecutor;

import java.util.ArrayList;

public class AccountInfo {
    public int channelType;
    public String avatarId;
    public String displayName;
    /**
     * Both periods default to 604800 in the protected constructor; nothing in this class reads
     * them.
     */
    public long validPeriod;
    public long bindPeriod;
    public boolean showIcon;
    public boolean showLabel;
    public boolean showBadge;
    public boolean showTip;
    /**
     * Read only through getBindTips, where a null or empty value falls back to the default string
     * resource.
     */
    private String bindTip;
    public boolean bindEnabled;
    public boolean unbindEnabled;
    /**
     * Defaults for a type with no server entry: every show flag on, binding, unbinding and
     * switching off, no bind list, and an empty bind tip, so getBindTips gives the default text.
     * loginUrl, callbackUrl and externalStorageEnabled are not touched and stay null or false;
     * enabledB and enabledC keep their initializer value true.
     */
    protected AccountInfo(int channelType) {
        this.channelType = channelType;
        avatarId = null;
        displayName = null;
        validPeriod = 604800;
        bindPeriod = 604800;
        showIcon = true;
        showLabel = true;
        showBadge = true;
        showTip = true;
        bindTip = "";
        bindEnabled = false;
        unbindEnabled = false;
        switchEnabled = false;
        hasBindList = false;
        bindInfo = null;
        hintText = null;
        linkUrl = null;
    }

    public boolean switchEnabled;
    public boolean hasBindList;
    public AccountSettings bindInfo;
    public String hintText;
    public String linkUrl;
    /** The channel's web login page and the URL it returns to with the ticket (channel 18, ServiceTicketLoginActivityDelegate). */
    public String loginUrl;
    public String callbackUrl;
    /** The platforms a player of this channel may pick (SmsVerifyActivity's PlatformSelectView: Android, iOS). */
    public boolean enabledB = true;
    public boolean enabledC = true;
    /** Whether the guest uuid of this channel is also kept outside the app (off unless the server says so). */
    public boolean externalStorageEnabled;

    /**
     * Leaves loginUrl, callbackUrl and externalStorageEnabled at their field defaults. A null
     * bindTip behaves like an empty one in getBindTips.
     */
    public AccountInfo(int channelType,
                       @Nullable String avatarId,
                       @Nullable String displayName,
                       long validPeriod,
                       long bindPeriod,
                       boolean showIcon,
                       boolean showLabel,
                       boolean showBadge,
                       boolean showTip,
                       @Nullable String bindTip,
                       boolean bindEnabled,
                       boolean unbindEnabled,
                       boolean switchEnabled,
                       boolean hasBindList,
                       @Nullable AccountSettings bindInfo,
                       @Nullable String hintText,
                       @Nullable String linkUrl) {
        this.channelType = channelType;
        this.avatarId = avatarId;
        this.displayName = displayName;
        this.validPeriod = validPeriod;
        this.bindPeriod = bindPeriod;
        this.showIcon = showIcon;
        this.showLabel = showLabel;
        this.showBadge = showBadge;
        this.showTip = showTip;
        this.bindTip = bindTip;
        this.bindEnabled = bindEnabled;
        this.unbindEnabled = unbindEnabled;
        this.switchEnabled = switchEnabled;
        this.hasBindList = hasBindList;
        this.bindInfo = bindInfo;
        this.hintText = hintText;
        this.linkUrl = linkUrl;
    }

    /**
     * The 40-size icon resource from the channel config.
     */
    public int getChannelIconRes(Context context) {
        // Types with no case in ChannelConfig get the default 40-size icon, and type 10001 gives
        // 0.
        return ChannelConfig.getConfig(context, channelType).iconRes40;
    }

    /**
     * Only type 2 has a bind tip, so any other type, or a destroyed activity, yields null, and
     * callers must check for it. The destroyed check runs first, so getString is only called on a
     * live activity.
     */
    @Nullable
    public String getBindTips(Activity activity) {
        if (2 == channelType && !AdUtils.isActivityDestroyed(activity)) {
            return TextUtils.isEmpty(bindTip) ? activity.getString(R.string.netease_mpay__login_guest_bind_tips_default) : bindTip;
        } else {
            return null;
        }
    }

    /**
     * Gives null rather than an empty list when hasBindList is false or bindInfo is null. The list
     * returned is bindInfo's own accounts field, so changing it changes bindInfo.
     */
    public ArrayList<Account> getBindList() {
        return hasBindList && bindInfo != null ? bindInfo.accounts : null;
    }

    /**
     * Requests avatarId as a square image sized from the avatar dimension. If it fails, the type's
     * 60-size ChannelConfig icon is used as the error image.
     */
    public void loadAvatar(Activity activity, String requestTag, ImageView icon) {
        int avatarSize = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_avatar);
        ImageLoader.getInstance().load(activity,
                requestTag,
                icon,
                new ImageRequest(avatarId, avatarSize, avatarSize)
                        .setErrorResId(ChannelConfig.getConfig(activity, channelType).iconRes60));
    }

    /**
     * Does nothing only when both displayName and avatarId are empty. If just one is set, both are
     * still added, so the empty or null one is stored as well. The write runs as a TaskExecutor
     * task, not inside this call.
     */
    public void bindAccount(final Context context, final String userId) {
        if (!TextUtils.isEmpty(displayName) || !TextUtils.isEmpty(avatarId)) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ImageSource storage = new AccountSession(context, userId).createImageSource();
                    // The name goes in before the avatar id, and both go into the same image
                    // source built for this user.
                    storage.add(displayName);
                    storage.add(avatarId);
                }
            });
        }
    }

}
