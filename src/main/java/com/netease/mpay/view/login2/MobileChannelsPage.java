/*
 * Adds up to three other login channels below the phone login form, drawn from the first row of a
 * channel layout. bindViews runs the parent's form setup, turns on the other-channel area, then
 * binds one, two or three slots to that row's visible channels. ChannelInitData carries that
 * layout along with the zone list. ChannelLoginCallback combines both login callbacks with channel
 * clicks and icon loading.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.login.model.Account;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class MobileChannelsPage extends MobileLoginPage<MobileChannelsPage.ChannelInitData, MobileChannelsPage.ChannelLoginCallback> {

    public MobileChannelsPage(Activity act, ChannelInitData data, ChannelLoginCallback cb) {
        super(act, data, cb);
    }

    private void bindChannelView(View channelView, final LoginChannel channel) {
        // Returns without action on a missing slot view or channel. Otherwise the slot gets its
        // icon from bindChannelIcon and the channel title, and is made visible.
        if (channelView == null || channel == null) {
            return;
        }
        ImageView icon = (ImageView)channelView.findViewById(R.id.netease_mpay__login_type_icon);
        listener.bindChannelIcon((ImageView)channelView.findViewById(R.id.netease_mpay__login_type_icon), channel);
        AdUtils.DebouncedClickListener l = new AdUtils.DebouncedClickListener() {
            @Override
            protected void onSafeClick(View v) {
                listener.onChannelClick(channel.channelType);
            }
        };
        icon.setOnClickListener(l);
        // The icon and the slot share one listener, so a tap on either sends the same channelType.
        channelView.setOnClickListener(l);
        ((TextView)channelView.findViewById(R.id.netease_mpay__login_type_name)).setText(channel.getTitle(activity));
        channelView.setVisibility(View.VISIBLE);
    }

    private void bindChannelList(LoginChannel.ChannelRow row) {
        if (row == null) {
            return;
        }
        ArrayList<LoginChannel> channels = row.getVisibleChannels();

        View other;
        // The count picks the layout. 1 fills only the middle slot of the three-slot stub, 2 uses
        // the two-slot stub, 3 fills all three slots, and any other count adds nothing.
        switch (channels.size()) {
            case 1:
                other = AdUtils.inflateViewStub(activity, view.findViewById(R.id.netease_mpay__login_other_channels));
                other.findViewById(R.id.netease_mpay__login_other_channel_first).setVisibility(View.GONE);
                other.findViewById(R.id.netease_mpay__login_other_channel_third).setVisibility(View.GONE);
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_second), channels.get(0));
                break;
            case 2:
                other = AdUtils.inflateViewStub(activity, view.findViewById(R.id.netease_mpay__login_other_channel_two));
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_first), channels.get(0));
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_second), channels.get(1));
                break;
            case 3:
                other = AdUtils.inflateViewStub(activity, view.findViewById(R.id.netease_mpay__login_other_channels));
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_first), channels.get(0));
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_second), channels.get(1));
                bindChannelView(other.findViewById(R.id.netease_mpay__login_other_channel_third), channels.get(2));
                break;
            default:
                break;
        }
    }

    @Override
    void bindViews() {
        super.bindViews();
        // Must come after super.bindViews, which hides the other-channel area with
        // setFormVisible(false). Swapping the two calls would leave the area hidden.
        setFormVisible(true);
        LoginChannel.ChannelLayout channelInfo = data.channelInfo;

        // A null layout, null rows or an empty rows list skip channel binding; only row 0 is ever
        // read.
        if (channelInfo != null && channelInfo.rows != null && channelInfo.rows.size() > 0) {
            bindChannelList(channelInfo.rows.get(0));
        }
    }

    public static class ChannelInitData extends PageInitData<ChannelInitData> {
        /**
         * May be null. bindViews then shows the other-channel area with no slots inflated.
         */
        LoginChannel.ChannelLayout channelInfo;

        public ChannelInitData(ArrayList<Account> channelList, LoginChannel.ChannelLayout channelInfo) {
            super(channelList);
            this.channelInfo = channelInfo;
        }
    }

    /**
     * Extends both NoneUserLoginCallback and MobileLoginCallback, so one implementation serves
     * this page and LoginChannelsPage, which takes the same callback type.
     */
    public interface ChannelLoginCallback extends NoneUserLoginPage.NoneUserLoginCallback, MobileLoginPage.MobileLoginCallback {
        void onChannelClick(int channelType);
        void bindChannelIcon(ImageView icon, LoginChannel lp);
    }
}
