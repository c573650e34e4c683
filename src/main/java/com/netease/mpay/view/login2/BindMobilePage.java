/*
 * Builds the mobile binding page: a phone editor whose zone list comes from the init data, a login
 * button, and an optional entry to other bind channels. The editor's setPhone and the button both
 * send the number to BindCallback.onMobileLogin, and the other-channel entry calls
 * onOtherChannelClick. hide and show release or resume the editor around the base visibility
 * change.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.view.widget.PhoneInputBase;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class BindMobilePage extends BaseView<BindMobilePage.BindInitData, BindMobilePage.BindCallback> {
    protected PhoneInputBase mobileEditor;

    public BindMobilePage(Activity act, BindInitData data, BindCallback cb) {
        super(act, act.findViewById(R.id.netease_mpay__bind_with_mobile), data, cb);
    }

    @Override
    void bindViews() {
        // The editor gets a null preset account, so nothing is prefilled here. Each override reads
        // data, listener or activity from the enclosing page.
        mobileEditor = new PhoneInputBase(activity, view.findViewById(R.id.netease_mpay__editor_mobile), null) {
            @Override
            public ArrayList<Account> getZoneList() {
                return data.channelList;
            }

            @Override
            public void setPhone(String mobile) {
                listener.onMobileLogin(mobile);
            }

            @Override
            public void onZonePopupToggled(boolean showing) {
                // Only the bind content block follows the popup state, not the whole page. The
                // null check lets a layout without that block skip this step.
                View bindContent = view.findViewById(R.id.netease_mpay__bind_content);
                if (bindContent != null) {
                    bindContent.setVisibility(showing ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public String getPhone() {
                return activity.getString(R.string.netease_mpay__bind_mobile_input_hint);
            }
        };
        AdUtils.DebouncedClickListener l = new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // Sends the full number built by the editor to the same callback that setPhone
                // uses.
                listener.onMobileLogin(mobileEditor.getFullPhone());
            }
        };
        view.findViewById(R.id.netease_mpay__login_login).setOnClickListener(l);

        ArrayList<LoginChannel> channelList2 = data.channelList2;
        View otherBindChannel = view.findViewById(R.id.netease_mpay__other_bind_channel);
        // A null or empty second channel list hides the entry and returns before any click
        // listener is attached.
        if (channelList2 == null || channelList2.size() < 1) {
            otherBindChannel.setVisibility(View.GONE);
            return;
        }
        otherBindChannel.setVisibility(View.VISIBLE);
        otherBindChannel.setOnClickListener(new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onOtherChannelClick();
            }
        });
    }

    @Override
    public void hide() {
        // mobileEditor stays null until bindViews assigns it, so this guard lets hide run on a
        // page that has not been bound.
        if (mobileEditor != null) {
            mobileEditor.release();
        }
        super.hide();
    }

    @Override
    public void show() {
        if (mobileEditor != null) {
            mobileEditor.resume();
        }
        super.show();
    }

    public static class BindInitData extends PageInitData {
        /**
         * Holds the bind channels for the other-channel entry, separate from the Account zone list
         * passed to super. Only whether it is empty is checked here.
         */
        ArrayList<LoginChannel> channelList2;

        public BindInitData(ArrayList<Account> channelList, ArrayList<LoginChannel> channelList2) {
            super(channelList);
            this.channelList2 = channelList2;
        }
    }

    public interface BindCallback extends MobileLoginPage.MobileLoginCallback {
        void onOtherChannelClick();
    }
}
