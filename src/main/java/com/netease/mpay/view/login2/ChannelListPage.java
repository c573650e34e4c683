/*
 * Shows up to eight login or bind channels in a grid: one row when there are four or fewer, rows
 * of four otherwise. bindViews trims the list, picks the column count, narrows the grid by
 * per-column padding and gives the list to an adapter. Each icon image comes from
 * ChannelCallback.bindChannelIcon, and a tap on it reports through onChannelClick. The data's
 * LoginType then decides whether the login logo and title or the bind title are shown.
 */
package com.netease.mpay.view.login2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.R;
import com.netease.mpay.server.response.LoginChannel;
import com.netease.mpay.widget.AdUtils;

import java.util.ArrayList;

public class ChannelListPage extends BaseView<ChannelListPage.ChannelData, ChannelListPage.ChannelCallback> {
    /**
     * Channels beyond this count are dropped before layout, so at most two rows of four appear.
     */
    private final int maxChannelCount = 8;
    private final int singleLineLimit = 4 /** 一行最多显示的channel数目 */;

    public ChannelListPage(Activity activity, ChannelData data, ChannelCallback listener) {
        super(activity, activity.findViewById(R.id.netease_mpay__login_more_channel), data, listener);
    }

    private class ChannelAdapter extends BaseAdapter {
        private ArrayList<LoginChannel> channels;
        /**
         * Set once per adapter and chooses the item layout, so recycled views always come from the
         * same layout.
         */
        private boolean singleLine;

        public ChannelAdapter(ArrayList<LoginChannel> channels, boolean singleLine) {
            this.channels = channels;
            this.singleLine = singleLine;
        }

        public LoginChannel getChannel(int index) {
            return channels.get(index);
        }

        @Override
        public int getCount() {
            return channels == null ? 0: channels.size();
        }

        @Override
        public Object getItem(int position) {
            return getChannel(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is, so the icon, click listener and title below are
            // bound again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(singleLine ? R.layout.netease_mpay__login_channel_item_in_single_line : R.layout.netease_mpay__login_channel_item_in_two_line, parent, false);
            }
            final LoginChannel channel = getChannel(position);
            ImageView icon = (ImageView)convertView.findViewById(R.id.netease_mpay__login_channel_icon);
            listener.bindChannelIcon(icon, channel);
            icon.setOnClickListener(new AdUtils.DebouncedClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    listener.onChannelClick(channel.channelType);
                }
            });
            ((TextView)convertView.findViewById(R.id.netease_mpay__login_channel_tile)).setText(channel.getTitle(activity));
            return convertView;
        }

        /**
         * Items report as disabled, so the grid's own item clicks stay off. Taps reach a channel
         * only through the icon listener set in getView.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    private void applyGridLayout(GridView gridView, int numColumns) {
        ViewGroup.LayoutParams lp = gridView.getLayoutParams();
        // Starts from the full channel width resource, then subtracts twice the padding for the
        // column count. For example, three columns subtract 2 × column_3_padding.
        lp.width = activity.getResources().getDimensionPixelSize(R.dimen.netease_mpay__login_channel_width);

        // Stays -1 for any column count other than 2, 3 or 4, such as a single channel. Resource
        // ids are positive, so the check below skips padding and the grid keeps the full width.
        int paddingDimen = -1;
        switch (numColumns) {
            case 2:
                paddingDimen = R.dimen.netease_mpay__login_channel_column_2_padding;
                break;
            case 3:
                paddingDimen = R.dimen.netease_mpay__login_channel_column_3_padding;
                break;
            case 4:
                paddingDimen = R.dimen.netease_mpay__login_channel_column_4_padding;
                break;
        }
        int paddingWidthPx = 0;
        if (paddingDimen > 0) {
            paddingWidthPx = 2 * activity.getResources().getDimensionPixelSize(paddingDimen);
        }
        lp.width = lp.width - paddingWidthPx;
        gridView.setLayoutParams(lp);
    }

    @Override
    void bindViews() {
        ArrayList<LoginChannel> channels = data.channels;
        // A null or empty list returns before the grid, spacers or titles are touched, leaving the
        // layout's defaults.
        if (channels == null || channels.size() < 1) {
            return;
        } else if (channels.size() > maxChannelCount) {
            // Copies the first eight into a new list, so the caller's list is left unchanged. For
            // example, ten channels become eight.
            channels = new ArrayList<LoginChannel>(channels.subList(0, maxChannelCount));
        }

        GridView channelGrid = (GridView)view.findViewById(R.id.netease_mpay__login_channels);
        // Three channels give one line of three columns. Six give two lines of four columns, with
        // the second line holding two.
        boolean singleLineLayout = channels.size() <= singleLineLimit;
        int column = singleLineLayout ? channels.size() : singleLineLimit;
        applyGridLayout(channelGrid, column);

        // INVISIBLE keeps the holder's space in the single-line layout; GONE removes it for two
        // lines.
        view.findViewById(R.id.netease_mpay__one_line_space_holder).setVisibility(singleLineLayout ? View.INVISIBLE : View.GONE);
        channelGrid.setNumColumns(column);
        channelGrid.setAdapter(new ChannelAdapter(channels, singleLineLayout));
        // A null loginType matches neither branch and leaves the logo and title visibility as the
        // layout sets it.
        if (LoginType.BIND == data.loginType) {
            view.findViewById(R.id.netease_mpay__login_logo).setVisibility(View.GONE);
            view.findViewById(R.id.netease_mpay__login_title).setVisibility(View.GONE);
            view.findViewById(R.id.netease_mpay__bind_title).setVisibility(View.VISIBLE);
            view.findViewById(R.id.netease_mpay__bind_title_space_holder).setVisibility(singleLineLayout ? View.INVISIBLE : View.GONE);
        } else if (LoginType.LOGIN == data.loginType) {
            view.findViewById(R.id.netease_mpay__bind_title).setVisibility(View.GONE);
            // In login mode the title appears only with a single line; with two lines it is
            // removed.
            view.findViewById(R.id.netease_mpay__login_title).setVisibility(singleLineLayout ? View.VISIBLE : View.GONE);
            view.findViewById(R.id.netease_mpay__login_logo).setVisibility(View.VISIBLE);
            view.findViewById(R.id.netease_mpay__bind_title_space_holder).setVisibility(View.GONE);
        }
    }

    public enum LoginType {
        LOGIN,
        BIND
    }

    public static class ChannelData {
        LoginType loginType;
        ArrayList<LoginChannel> channels;

        public ChannelData(LoginType loginType, ArrayList<LoginChannel> channels) {
            this.loginType = loginType;
            this.channels = channels;
        }
    }

    public interface ChannelCallback extends BaseCallback {
        void onChannelClick(int channelType);
        void bindChannelIcon(ImageView icon, LoginChannel lp);
    }
}
