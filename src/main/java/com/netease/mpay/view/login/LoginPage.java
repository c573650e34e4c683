/*
 * Runs the main login screen. It chooses a starting sub-page from the saved accounts and the
 * channel layout, builds each sub-page on demand in LoginPageFactory, and forwards sub-page events
 * to the LoginCallback. LoginPageType ordinals serve as page indices: showChannel passes
 * getIndex() to the page manager, and createPage maps the index back with fromIndex. switchChannel
 * shows a page and records it in ChannelStack; showPreviousPage pops that history and redraws. The
 * privacy views set up in onShow are shared state: showChannel toggles their visibility, and the
 * mobile and channel-list callbacks check privacyChecker before forwarding a login request.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.LoginConfig;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.view.login2.BaseView;
import com.netease.mpay.view.login2.ChannelListPage;
import com.netease.mpay.view.login2.LoginChannelsPage;
import com.netease.mpay.view.login2.LoginPageManager;
import com.netease.mpay.view.login2.MobileChannelsPage;
import com.netease.mpay.view.login2.NoneUserLoginPage;
import com.netease.mpay.view.login2.PageInitData;
import com.netease.mpay.view.login2.UrsLoginView;
import com.netease.mpay.view.login2.UserLoginView;
import com.netease.mpay.view.widget.ViewToggle;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.NoSuchElementException;

public class LoginPage extends BasePage<LoginPage.LoginParams, LoginPage.LoginCallback> {
    /**
     * Input for the login screen. The constructor sets the channel layout, both account lists,
     * defaultAccount and autoLogin; userInfo and accountInfo stay null until withAccountInfo is
     * called.
     */
    public static class LoginParams {
        AccountInfo3 userInfo;
        LoginChannel.ChannelLayout channelInfo;         //渠道配置信息，包括渠道列表
        ArrayList<Account> firstPageAccounts;    //手机号登录账号列表
        ArrayList<Account> secondPageAccounts;   //手机号登录2账号列表
        String defaultAccount;
        boolean autoLogin;
        LoginConfig accountInfo;

        public LoginParams(LoginChannel.ChannelLayout channelInfo, ArrayList<Account> accounts1, ArrayList<Account> accounts2, String channel, boolean autoLogin) {
            this.channelInfo = channelInfo;
            this.firstPageAccounts = accounts1;
            this.secondPageAccounts = accounts2;
            this.defaultAccount = channel;
            this.autoLogin = autoLogin;
        }

        /**
         * Returns the same object so it can be chained onto the constructor; calling it again
         * overwrites both fields.
         */
        public LoginParams withAccountInfo(AccountInfo3 info, LoginConfig config) {
            this.userInfo = info;
            this.accountInfo = config;
            return this;
        }

        /**
         * True for a null config, a null account list or an empty one. That sends onShow to
         * resolveChannel instead of the saved-user page.
         */
        boolean isAccountEmpty() {
            return accountInfo == null || accountInfo.accounts == null || accountInfo.accounts.size() < 1;
        }
    }
    /**
     * Sub-page events end here. onMessage carries the first mobile page's number and onCodeSent
     * the second's. onIndexSelected carries a channel-list index. onChannelIconClick comes from
     * the two mobile-first pages, while onChannelDetail comes from the plain channel lists.
     */
    public interface LoginCallback extends PageCallback {
        void onLoginSuccess();
        void onUserSelected(AccountInfo3 loginUserData);
        void onAvatarClick(ImageView imageView, int position);
        void onUserRemoved(AccountInfo3 info);
        void onRequestLogin(String account, String password, UrsLoginView.PasswordCallback callback);
        void onCodeSent(String name);
        void onMessage(String message);
        void onConfirmDialog(String title, String message, DialogInterface.OnClickListener listener, String negativeText, DialogInterface.OnClickListener negListener, boolean cancelable);
        void onIndexSelected(int index);
        void onChannelIconClick(ImageView view, LoginChannel channel);
        void onChannelDetail(ImageView imageView, LoginChannel channel);
        void onPrivacyChanged(boolean checked);
        void onCancel();
        void onPrivacyRejected();
    }
    /**
     * Shared state between the factory, the history and the privacy views. privacyChecker and
     * privacyView stay null until onShow assigns them.
     */
    private LoginPageFactory pageFactory = new LoginPageFactory();
    private ChannelStack channelStack = new ChannelStack();
    private ViewToggle privacyChecker;
    private View privacyView;

    public LoginPage(Activity activity, LoginParams data, LoginCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__login);
    }

    /**
     * Chooses the start page when no saved account is used. A single-row layout always gives the
     * first channel list. Otherwise, a layout with exactly one row holding exactly one channel is
     * opened directly by its type: 7 gives the mobile page, 14 the second mobile page and 1 the
     * URS view. Failing that, the mobile-first pages are preferred when channel 7 (or else 14) is
     * shown. Example: two rows with 14 shown but 7 not gives LOGIN_PREFER_MOBILE2_FIRST_PAGE.
     */
    private LoginPageType resolveChannel() {
        LoginPageType loginChannel = LoginPageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;

        if(data.channelInfo.singleRow) {
            loginChannel = LoginPageType.LOGIN_MORE_CHANNEL_FIRST_PAGE;
        } else {
            ArrayList<com.netease.mpay.server.response.LoginChannel> channels = data.channelInfo.getFirstRow();
            com.netease.mpay.server.response.LoginChannel defaultChannel = null;
            // defaultChannel stays null unless both the row count and the first row's size are
            // exactly 1. With null, the checks fall through to the isChannelShown tests.
            if(1 == data.channelInfo.rows.size() && channels != null && 1 == channels.size()) {
                defaultChannel = channels.get(0);
            }
            if(defaultChannel != null && 7 == defaultChannel.channelType) {
                loginChannel = LoginPageType.LOGIN_MOBILE_CHANNEL;
            } else if(defaultChannel !=null && 14 == defaultChannel.channelType) {
                loginChannel = LoginPageType.LOGIN_MOBILE2_CHANNEL;
            } else if(defaultChannel != null && 1 == defaultChannel.channelType) {
                loginChannel = LoginPageType.LOGIN_URS_CHANNEL;
            } else if(data.channelInfo.isChannelShown(activity, 7)) {
                loginChannel = LoginPageType.LOGIN_PREFER_MOBILE_FIRST_PAGE;
            } else if(data.channelInfo.isChannelShown(activity, 14)) {
                loginChannel = LoginPageType.LOGIN_PREFER_MOBILE2_FIRST_PAGE;
            }
        }

        // Reached with LOGIN_MORE_CHANNEL_FIRST_PAGE whenever no branch matched.
        return loginChannel;
    }


    /**
     * Builds the sub-page for an index by turning it back into a LoginPageType. An index outside
     * the enum falls to the default branch through fromIndex's fallback.
     */
    private class LoginPageFactory extends LoginPageManager {

        @Override
        public BaseView createPage(int index) {
            BaseView view = null;
            LoginPageType channel = LoginPageType.fromIndex(index);
            switch (channel) {
                case LOGIN_URS_CHANNEL: {
                    // Given true and data.defaultAccount. It is the only page whose register event
                    // reports onLoginSuccess, and forgot-password is reported as onCancel. No
                    // privacy check applies here, and showChannel hides the privacy area for this
                    // page.
                    view = new UrsLoginView(activity, new UrsLoginView.UrsLoginParams(true, data.defaultAccount),
                            new UrsLoginView.UrsLoginCallback() {
                                @Override
                                public void onRegister() {
                                    listener.onLoginSuccess();
                                }

                                @Override
                                public void onLogin(String uname, String password, UrsLoginView.PasswordCallback callback) {
                                    listener.onRequestLogin(uname, password, callback);
                                }

                                @Override
                                public void onForgetPassword() {
                                    listener.onCancel();
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                }
                    break;
                case LOGIN_WITH_USER: {
                    // The third argument is true only when channelInfo has at least one row.
                    // Adding an account reloads through onReload, which pushes a channel page on
                    // top so back returns here.
                    view = new UserLoginView(activity, new UserLoginView.UserInitData(
                            data.userInfo,
                            data.accountInfo,
                            data.channelInfo != null && data.channelInfo.rows != null && data.channelInfo.rows.size() > 0),
                            new UserLoginView.UserViewCallback() {
                                @Override
                                public void onAddAccount() {
                                    LoginPage.this.onReload();
                                }

                                @Override
                                public void loadAvatar(ImageView view, int position) {
                                    listener.onAvatarClick(view, position);
                                }

                                @Override
                                public void onAccountChosen(AccountInfo3 userInfo) {
                                    // UserLoginView reports a deleted account here.
                                    listener.onUserRemoved(userInfo);
                                }

                                @Override
                                public void showConfirmDialog(String message, String positiveText, DialogInterface.OnClickListener listener, String negativeText, DialogInterface.OnClickListener negClickListener, boolean cancelable) {
                                    // The parameter named listener shadows the page's field, so
                                    // the outer callback is reached through LoginPage.this. The
                                    // arguments are forwarded in the order received.
                                    LoginPage.this.listener.onConfirmDialog(message, positiveText, listener, negativeText, negClickListener, cancelable);
                                }

                                @Override
                                public void onLogin(AccountInfo3 userInfo) {
                                    listener.onUserSelected(userInfo);
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                }
                    break;
                case LOGIN_MOBILE2_CHANNEL:
                    // Uses secondPageAccounts, and a number entered here is reported through
                    // onCodeSent rather than onMessage.
                    view = new NoneUserLoginPage<>(activity, new PageInitData<>(data.secondPageAccounts),
                            new NoneUserLoginPage.NoneUserLoginCallback() {
                        @Override
                        public void onMobileLogin2(String mobileNum) {
                            // The number is forwarded only while the toggle's first view is
                            // visible. Otherwise the privacy hint is sent to this callback's own
                            // onError, which passes it to listener.onError.
                            if (privacyChecker.isFirstVisible()) {
                                listener.onCodeSent(mobileNum);
                            } else {
                                onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            listener.onError(message);
                        }
                    });
                    break;
                case LOGIN_MOBILE_CHANNEL:
                    // Uses firstPageAccounts and reports the number through onMessage, under the
                    // same privacy check as the second mobile page.
                    view = new com.netease.mpay.view.login2.MobileLoginPage<>(activity, new PageInitData<>(data.firstPageAccounts),
                            new com.netease.mpay.view.login2.MobileLoginPage.MobileLoginCallback() {
                        @Override
                        public void onMobileLogin(String mobileNum) {
                            if (privacyChecker.isFirstVisible()) {
                                listener.onMessage(mobileNum);
                            } else {
                                onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                            }
                        }

                        @Override
                        public void onError(String message) {
                            listener.onError(message);
                        }
                    });
                    break;
                case LOGIN_MORE_CHANNEL_SECOND_PAGE:
                    // Lists the second row, or null when there is no channelInfo; it is opened
                    // from onSecondPage.
                    view = new ChannelListPage(activity, new ChannelListPage.ChannelData(ChannelListPage.LoginType.LOGIN,
                            data.channelInfo != null ? data.channelInfo.getSecondRow() : null),
                            new ChannelListPage.ChannelCallback() {
                                @Override
                                public void onChannelClick(int index) {
                                    // Index 10001 is forwarded even when the privacy toggle is
                                    // off; every other index needs the toggle's first view to be
                                    // visible.
                                    if(10001 == index || privacyChecker.isFirstVisible()) {
                                        listener.onIndexSelected(index);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void bindChannelIcon(ImageView imageView, com.netease.mpay.server.response.LoginChannel channel) {
                                    listener.onChannelDetail(imageView, channel);
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                    break;
                case LOGIN_PREFER_MOBILE2_FIRST_PAGE:
                    // Built from secondPageAccounts and the whole layout. It accepts both kinds of
                    // mobile entry plus channel clicks, each with the same privacy check.
                    view = new LoginChannelsPage(activity, new MobileChannelsPage.ChannelInitData(data.secondPageAccounts, data.channelInfo),
                            new MobileChannelsPage.ChannelLoginCallback(){
                                @Override
                                public void onChannelClick(int index) {
                                    if(10001 == index || privacyChecker.isFirstVisible()) {
                                        listener.onIndexSelected(index);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void bindChannelIcon(ImageView imageView, com.netease.mpay.server.response.LoginChannel channel) {
                                    // Icon binding on the mobile-first pages goes to
                                    // onChannelIconClick, not onChannelDetail.
                                    listener.onChannelIconClick(imageView, channel);
                                }

                                @Override
                                public void onMobileLogin(String mobileNum) {
                                    if (privacyChecker.isFirstVisible()) {
                                        listener.onMessage(mobileNum);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void onMobileLogin2(String mobileNum) {
                                    if (privacyChecker.isFirstVisible()) {
                                        listener.onCodeSent(mobileNum);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                    break;
                case LOGIN_PREFER_MOBILE_FIRST_PAGE:
                    // The same callbacks as the page above, but the page type is
                    // MobileChannelsPage and it is built from firstPageAccounts.
                    view = new MobileChannelsPage(activity, new MobileChannelsPage.ChannelInitData(data.firstPageAccounts, data.channelInfo),
                            new MobileChannelsPage.ChannelLoginCallback(){
                                @Override
                                public void onChannelClick(int index) {
                                    if(10001 == index || privacyChecker.isFirstVisible()) {
                                        listener.onIndexSelected(index);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void bindChannelIcon(ImageView imageView, com.netease.mpay.server.response.LoginChannel channel) {
                                    listener.onChannelIconClick(imageView, channel);
                                }

                                @Override
                                public void onMobileLogin(String mobileNum) {
                                    if (privacyChecker.isFirstVisible()) {
                                        listener.onMessage(mobileNum);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void onMobileLogin2(String mobileNum) {
                                    if (privacyChecker.isFirstVisible()) {
                                        listener.onCodeSent(mobileNum);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                    break;
                default:
                    // Covers LOGIN_MORE_CHANNEL_FIRST_PAGE and every index that fromIndex could
                    // not map. It lists the first row, or null when channelInfo is null.
                    view = new ChannelListPage(activity, new ChannelListPage.ChannelData(ChannelListPage.LoginType.LOGIN,
                            data.channelInfo != null ? data.channelInfo.getFirstRow() : null),
                            new ChannelListPage.ChannelCallback() {
                                @Override
                                public void onChannelClick(int index) {
                                    if(10001 == index || privacyChecker.isFirstVisible()) {
                                        listener.onIndexSelected(index);
                                    } else {
                                        onError(activity.getString(R.string.netease_mpay__mobile_login_privacy_agree_hint));
                                    }
                                }

                                @Override
                                public void bindChannelIcon(ImageView imageView, com.netease.mpay.server.response.LoginChannel channel) {
                                    listener.onChannelDetail(imageView, channel);
                                }

                                @Override
                                public void onError(String message) {
                                    listener.onError(message);
                                }
                            });
                    break;
            }

            return view;
        }
    }

    /**
     * Eight constants, so the page indices run from 0 to 7 in declaration order.
     */
    private enum LoginPageType {
        LOGIN_PREFER_MOBILE_FIRST_PAGE,
        LOGIN_PREFER_MOBILE2_FIRST_PAGE,
        LOGIN_WITH_USER,
        LOGIN_MOBILE_CHANNEL,
        LOGIN_MOBILE2_CHANNEL,
        LOGIN_URS_CHANNEL,
        LOGIN_MORE_CHANNEL_FIRST_PAGE,
        LOGIN_MORE_CHANNEL_SECOND_PAGE;

        /**
         * An index outside 0..7, such as 8 or -1, throws ArrayIndexOutOfBoundsException. It is
         * caught by the first clause and logged, and the first channel list is returned.
         */
        static LoginPageType fromIndex(int index) {
            try{
                return LoginPageType.values()[index];
            } catch(IndexOutOfBoundsException e) {
                Logger.logException(e);
            } catch(Exception e) {
                Logger.logException(e);
            }
            return LOGIN_MORE_CHANNEL_FIRST_PAGE;
        }
        /**
         * Reordering or inserting constants changes the index each page is shown under.
         */
        int getIndex() {
            return ordinal();
        }
    }

    //页面回退栈
    private class ChannelStack {
        /**
         * The head is the most recent stored page. current may or may not be the head, depending
         * on currentChecked.
         */
        private LinkedList<LoginPageType> channels = new LinkedList<LoginPageType>();
        private LoginPageType current = null;
        private boolean currentChecked = false;
        /**
         * If current was stored, it is removed first and the new head becomes current. Example:
         * [B, A] with B current pops to [A] with A current. When nothing remains, getFirst throws,
         * current becomes null and the exception is logged; showChannel then does nothing.
         */
        void pop() {
            try {
                if(currentChecked) {
                    channels.removeFirst();
                }
                current = channels.getFirst();
                currentChecked = true;
            } catch(NoSuchElementException e) {
                current = null;
                currentChecked = false;
                Logger.logException(e);
            }
        }
        /**
         * An unchecked page becomes current without being stored, so pop will not remove it.
         */
        void push(LoginPageType channel, boolean checked) {
            if(checked) {
                channels.addFirst(channel);
            }
            current = channel;
            currentChecked = checked;
        }

        /**
         * Replaces the list rather than clearing it and forgets current, so the next push starts a
         * new history.
         */
        void reset() {
            channels = new LinkedList<LoginPageType>();
            current = null;
            currentChecked = false;
        }

        /**
         * A stored current page sits at the head and is not history of its own, so one entry
         * counts as empty. Example: [A] with A current gives true, and back is hidden.
         */
        boolean isEmpty() {
            if(currentChecked) {
                return channels.size() <= 1;
            } else {
                return channels.size() <= 0;
            }
        }
    }

    /**
     * A null channel, as left by a pop with no history, changes nothing on screen. The URS and
     * saved-user pages hide the privacy area; every other page shows it.
     */
    private void showChannel(LoginPageType channel, boolean backButtonVisible) {
        if(channel != null) {
            pageFactory.showPage(channel.getIndex());
            setBackVisible(backButtonVisible);
            switch(channel) {
                case LOGIN_URS_CHANNEL:
                case LOGIN_WITH_USER:
                    privacyView.setVisibility(View.GONE);
                    break;
                default:
                    privacyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    /**
     * Shows the page before recording it, so the history only affects later back steps.
     */
    private void switchChannel(LoginPageType channel, boolean backButtonVisible, boolean touched) {
        showChannel(channel, backButtonVisible);
        channelStack.push(channel, touched);
    }

    @Override
    void onShow() {
        // privacyView and privacyChecker are assigned here before switchChannel, because
        // showChannel and the page callbacks use them.
        setBackVisible(false);
        privacyView = activity.findViewById(R.id.netease_mpay__privacy_checkbox_content);
        TextView ruleView = (TextView)privacyView.findViewById(R.id.netease_mpay__privacy_rule);
        ruleView.setText(Html.fromHtml(activity.getString(R.string.netease_mpay__privacy_rule)));
        // Clicking the rule text reports onPrivacyRejected, with repeated clicks filtered by the
        // debounced listener.
        ruleView.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View view) {
                listener.onPrivacyRejected();
            }
        });
        // The selected view is passed first, so isFirstVisible is what the login callbacks check.
        // data.autoLogin is passed as the toggle's third argument, and each toggle is reported
        // through onPrivacyChanged.
        privacyChecker = new ViewToggle(
                privacyView.findViewById(R.id.netease_mpay__rule_selected),
                privacyView.findViewById(R.id.netease_mpay__rule_unselected), data.autoLogin)
                .setOnToggleListener(new ViewToggle.OnToggleListener() {
                    @Override
                    public void onToggled(boolean checkedFirst) {
                        listener.onPrivacyChanged(checkedFirst);
                    }
                });
        // Saved accounts open the user page; otherwise resolveChannel decides. Back starts hidden
        // and the page is recorded as the first history entry.
        switchChannel(data.isAccountEmpty() ? resolveChannel() : LoginPageType.LOGIN_WITH_USER, false, true);
    }

    public void onSecondPage() {
        // Pushed with back visible, so a back step returns to the page below it.
        switchChannel(LoginPageType.LOGIN_MORE_CHANNEL_SECOND_PAGE, true, true);
    }
    public void onRefresh() {
        // Clears the history first, so the resolved page becomes the only entry and back stays
        // hidden.
        channelStack.reset();
        switchChannel(resolveChannel(), false, true);
    }

    public void onReload() {
        // Unlike onRefresh, this keeps the history and shows back, so the user can return to the
        // page that called it.
        switchChannel(resolveChannel(), true, true);
    }

    /**
     * A back step: it pops the current page and shows the previous one. Back stays visible while
     * more history remains.
     */
    public void showPreviousPage() {
        channelStack.pop();
        showChannel(channelStack.current, !channelStack.isEmpty());
    }

    /**
     * Returns true when there is history to go back to.
     */
    public boolean hasHistory() {
        return !channelStack.isEmpty();
    }
}
