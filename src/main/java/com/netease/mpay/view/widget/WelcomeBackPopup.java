/*
 * Shows a welcome-back toast after a login. The login type decides which of the two public entry
 * points may show it, and both are skipped when GlobalConfig.sdkMode is 2. Each entry point loads
 * the game config for the account, prefixes the message with resolveIconUrl's result and passes
 * the channel subtitle only when showUserProfile is set. showPopup builds the toast view on
 * demand: it picks an image from the subtitle or the cached account info, loads it through
 * ImageLoader with the channel icon as fallback, and positions the toast by orientation.
 */
package com.netease.mpay.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.GlobalConfig;
import com.netease.mpay.R;
import com.netease.mpay.StringUtils;
import com.netease.mpay.imageloader.ImageLoader;
import com.netease.mpay.imageloader.ImageRequest;
import com.netease.mpay.imageloader.WidgetTransformation;
import com.netease.mpay.server.response.AccountInfo;
import com.netease.mpay.server.response.LoginChannelList;
import com.netease.mpay.skin.SkinViewInflater;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.toast.ToastContent;
import com.netease.mpay.toast.ToastManager;

public class WelcomeBackPopup {

    private Context context;
    private String account;
    private String defaultIconUrl;
    private int channelId;
    private String loginType;

    public WelcomeBackPopup(Context context, String account, String defaultIconUrl, int channelId, String loginType) {
        this.context = context;
        this.account = account;
        this.defaultIconUrl = defaultIconUrl;
        this.channelId = channelId;
        this.loginType = loginType;
    }

    /**
     * Uses the portrait only when it is to be shown and is non-empty; otherwise the default icon
     * URL is masked with the channel id through StringUtils.maskAccount.
     */
    private String resolveIconUrl(String portrait, boolean showPortrait) {
        return showPortrait && StringUtils.isNotEmptyOrNull(portrait) ? portrait : StringUtils.maskAccount(defaultIconUrl, channelId);
    }

    private boolean isWebLogin() {
        // Exact, case-sensitive match; a null loginType is not web login.
        return "webLogin".equals(loginType);
    }

    @Nullable
    private String textIfShown(String text, boolean showText) {
        return showText ? text : null;
    }

    private void showPopup(final String message, final String channelSubtitle) {
        new ToastManager(context).show(new ToastContent() {

            @Override
            public View getView() {
                LayoutInflater inflater = LayoutInflater.from(context);
                SkinViewInflater.install(inflater, new SkinViewInflater());
                View rootView = inflater.inflate(R.layout.netease_mpay__login_welcome_back, null, false);
                String iconUrl = null;
                int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.netease_mpay__icon_welcomeback_avatar);
                // Read from the cached channel list for this account and channel; its display name
                // and channel icon feed the image below.
                AccountInfo accountInfo = LoginChannelList.fromCache(context, account).getAccountInfo(channelId);
                // A hidden subtitle arrives as null, which isNetworkUrl rejects, so the image
                // falls back to the account's displayName.
                if (URLUtil.isNetworkUrl(channelSubtitle)) {
                    iconUrl = channelSubtitle;
                } else {
                    iconUrl = accountInfo.displayName;
                }
                // The channel icon resource is shown if the image request fails.
                ImageLoader.getInstance().load(context, account, (ImageView) rootView.findViewById(R.id.netease_mpay__login_channel_logo), new ImageRequest(iconUrl, avatarSize, avatarSize).setErrorResId(accountInfo.getChannelIconRes(context)).setTransformation(new WidgetTransformation()));
                TextView textView = (TextView) rootView.findViewById(R.id.netease_mpay__login_message);
                textView.setText(message);
                return rootView;
            }

            @Override
            public int getXOffset() {
                return 0;
            }

            @Override
            public int getYOffset() {
                Resources resources = null;
                if (context != null) {
                    resources = context.getResources();
                }
                if (resources == null) {
                    return 0;
                }
                // The landscape offset is raised to at least the status bar height; portrait uses
                // its resource as it is.
                if (resources.getBoolean(R.bool.netease_mpay__config_landscape)) {
                    int offset = resources.getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_landscape);
                    return Math.max(AdUtils.getStatusBarHeight(context, 0), offset);
                } else {
                        return resources
                                .getDimensionPixelSize(R.dimen.netease_mpay__welcome_window_y_offset_portrait);
                }
            }
        });
    }

    public void showLoginSuccess(String portrait, String channelSubtitle) {
        // Non-web logins only; web logins go through showWebLoginSuccess.
        if ((isWebLogin()) || (GlobalConfig.sdkMode == 2)) {
            return;
        }
        AccountSession accountSession = new AccountSession(context, account);
        boolean updateSubtitle = accountSession.gameConfig().load().showUserProfile;
        // The message is the resolveIconUrl result followed by the game's welcome-back template
        // string.
        showPopup(resolveIconUrl(portrait, updateSubtitle) + StringUtils.getGameString(context, account, R.string.netease_mpay__login_login_success_welcome_back_template), textIfShown(channelSubtitle, updateSubtitle));
    }

    public void showWebLoginSuccess(String portrait, String channelSubtitle, String msgTpl) {
        if ((!isWebLogin()) || (GlobalConfig.sdkMode == 2)) {
            return;
        }
        AccountSession accountSession = new AccountSession(context, account);
        boolean updateSubtitle = accountSession.gameConfig().load().showUserProfile;
        // Same as showLoginSuccess, except the caller supplies the template that follows the
        // prefix.
        showPopup(resolveIconUrl(portrait, updateSubtitle) + msgTpl, textIfShown(channelSubtitle, updateSubtitle));
    }
}
