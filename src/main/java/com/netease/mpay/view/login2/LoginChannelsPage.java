/*
 * Extends the no-user phone login page with up to three other channels taken from the first row of
 * the channel layout. bindViews builds the base form and switches it to show the other-channel
 * area. It then fills one, two or three slots, depending on how many visible channels that row
 * holds. Each slot sends its channelType to ChannelLoginCallback.onChannelClick.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class LoginChannelsPage extends NoneUserLoginPage<MobileChannelsPage.ChannelInitData, MobileChannelsPage.ChannelLoginCallback>{

    public LoginChannelsPage(Activity act, MobileChannelsPage.ChannelInitData data, MobileChannelsPage.ChannelLoginCallback cb) {
        super(act, data, cb);
    }

    private void bindChannelView(View channelView, final LoginChannel channel) {
        // A null view or channel is skipped, so a slot missing from the inflated layout is left as
        // it is.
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
        // The same listener goes on both the icon and the whole slot, so tapping either one
        // reports this channel's type.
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
        // One channel uses the three-slot stub with its outer slots hidden, so it sits in the
        // middle. Two channels use the separate two-slot stub. Zero channels, or more than three,
        // inflate nothing.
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
        // super.bindViews ends with setFormVisible(false). This call must follow it to collapse
        // the spacers and show the other-channel area.
        setFormVisible(true);
        LoginChannel.ChannelLayout channelInfo = data.channelInfo;

        // Only the first row is used; any further rows are ignored.
        if (channelInfo != null && channelInfo.rows != null && channelInfo.rows.size() > 0) {
            bindChannelList(channelInfo.rows.get(0));
        }
    }
}
