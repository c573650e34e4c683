/*
 * Shows the account-binding screen using three sub-pages built by BindPageFactory: a mobile bind
 * page at index 0, a URS login view at index 1, and a channel list for any other index. onShow
 * copies every non-null channel whose type is not 7 into selectedChannels. It then picks the first
 * page from whether anything was dropped and what remains. The mobile bind page and the channel
 * list both receive that same filtered list. Sub-page events are forwarded to the BindCallback.
 * Moving on from the mobile page turns the back button on, while onShow and resetToFirst turn it
 * off.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.widget.ImageView;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.view.login2.BaseView;
import com.netease.mpay.view.login2.BindMobilePage;
import com.netease.mpay.view.login2.ChannelListPage;
import com.netease.mpay.view.login2.LoginPageManager;
import com.netease.mpay.view.login2.UrsLoginView;

import java.util.ArrayList;

public class BindPage extends BasePage<BindPage.BindParams, BindPage.BindCallback> {

    /**
     * Carries the raw channel list and the accounts for the mobile bind page, stored as given.
     * onShow calls channels.size(), so channels must not be null.
     */
    public static class BindParams {
        ArrayList<LoginChannel> channels;
        ArrayList<Account> accounts;
        public BindParams(ArrayList<LoginChannel> channels, ArrayList<Account> accounts) {
            this.channels = channels;
            this.accounts = accounts;
        }
    }

    /**
     * Receives what the sub-pages report. onItemSelected gets the index chosen on the channel
     * list. onChannelClick receives the ImageView and channel from the list's bindChannelIcon.
     * getErrorText(1) supplies the URS view's second parameter. onRequestLogin carries URS
     * credentials along with the view's PasswordCallback, so the caller can answer the view.
     */
    public interface BindCallback extends PageCallback {
        void onBindSuccess();
        void onItemSelected(int index);
        void onMessage(String msg);
        void onCancel();
        void onChannelClick(ImageView channelIcon, LoginChannel item);
        String getErrorText(int type);
        void onRequestLogin(String uname, String password, UrsLoginView.PasswordCallback callback);
    }
    /**
     * Creates and shows sub-pages by index. createPage only reads data and selectedChannels when a
     * page is requested, which first happens in onShow, so the field order here does not matter.
     */
    private LoginPageManager pageFactory = new BindPageFactory();

    private class BindPageFactory extends LoginPageManager {

        @Override
        public BaseView createPage(int index) {
            // Index 0 is the mobile bind page and 1 is the URS view; every other value falls to
            // the channel list, so showPage(2) and, for example, showPage(5) build the same kind
            // of page.
            BaseView view = null;
            switch (index) {
                case 0:
                    view = new BindMobilePage(activity, new BindMobilePage.BindInitData(data.accounts,
                                    selectedChannels),
                            new BindMobilePage.BindCallback() {
                        @Override
                        public void onOtherChannelClick() {
                            // Leaving the mobile page shows back so the user can return. If the
                            // filtered list holds exactly one channel of type 1, it jumps to the
                            // URS view; otherwise it goes to the list. Example: [type 1] goes to
                            // page 1; [type 1, type 3] or an empty list goes to page 2.
                            setBackVisible(true);
                            if(selectedChannels != null && selectedChannels.size() == 1 && 1 == selectedChannels.get(0).channelType) {
                                pageFactory.showPage(1);
                            } else {
                                pageFactory.showPage(2);
                            }
                        }

                        @Override
                        public void onMobileLogin(String message) {
                            listener.onMessage(message);
                        }

                        @Override
                        public void onError(String message) {
                            listener.onError(message);
                        }
                    });
                    break;
                case 1:
                    // Built with false and the caller's error text for type 1. A register event is
                    // reported as onBindSuccess and forgot-password as onCancel, while credentials
                    // pass through onRequestLogin unchanged.
                    view = new UrsLoginView(activity, new UrsLoginView.UrsLoginParams(false, listener.getErrorText(1)),
                            new UrsLoginView.UrsLoginCallback() {
                                @Override
                                public void onRegister() {
                                    listener.onBindSuccess();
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
                    break;
                default:
                    // Lists selectedChannels rather than data.channels, so nulls and type-7
                    // channels are not offered. The clicked index is forwarded unchanged through
                    // onItemSelected.
                    view = new ChannelListPage(activity, new ChannelListPage.ChannelData(ChannelListPage.LoginType.BIND,
                            selectedChannels),
                            new ChannelListPage.ChannelCallback() {
                                @Override
                                public void onChannelClick(int index) {
                                    listener.onItemSelected(index);
                                }

                                @Override
                                public void bindChannelIcon(ImageView imageView, LoginChannel channel) {
                                    listener.onChannelClick(imageView, channel);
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
     * Filled by onShow and read by onOtherChannelClick. It is also handed to the mobile bind page
     * and the channel list when they are created.
     */
    private ArrayList<LoginChannel> selectedChannels = new ArrayList<LoginChannel>();

    public BindPage(Activity activity, BindParams data, BindCallback listener) {
        super(activity, data, listener, R.layout.netease_mpay__bind);
    }

    @Override
    void onShow() {
        // This is the starting page, so back is hidden.
        setBackVisible(false);
        if(data.channels != null) {
            // Example: channels [type 7, type 1] leave selectedChannels as [type 1]; a null entry
            // is skipped in the same way as a type-7 one.
            for(LoginChannel channel : data.channels) {
                if(channel != null && 7 != channel.channelType) {
                    selectedChannels.add(channel);
                }
            }
        }
        // A size difference means at least one channel was dropped, which sends the user to the
        // mobile bind page first. With [type 7, type 1], 2 > 1 picks page 0. When nothing was
        // dropped, both lists hold the same channels and the choice falls to the branch below.
        if(data.channels.size() > selectedChannels.size()) {
            pageFactory.showPage(0);
        } else {
            if(1 == data.channels.size() && 1 == data.channels.get(0).channelType) {
                //1条渠道，只能绑定网易通行证
                pageFactory.showPage(1);
            } else {
                //显示渠道列表，让用户选择绑定
                pageFactory.showPage(2);
            }
        }
    }
    /**
     * Returns to the mobile bind page with back hidden, whatever onShow chose at first.
     * selectedChannels is not rebuilt here.
     */
    public void resetToFirst() {
        setBackVisible(false);
        pageFactory.showPage(0);
    }
}
