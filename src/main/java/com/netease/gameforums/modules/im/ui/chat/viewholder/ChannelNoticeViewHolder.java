/*
 * Shows a channel notice row: one text line built from the chat_players_desc string resource,
 * filled with the message's channel and its players description.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.model.im.ChannelNoticeMessage;

public class ChannelNoticeViewHolder extends BaseMultiRecyclerViewHolder<ChannelNoticeMessage> {

    @BindView(2368)
    TextView tvChannel;

    public ChannelNoticeViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnifeUtil.bind(this, itemView);
    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes2.vh_im_channel_notice;
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<ChannelNoticeMessage> adapter, ChannelNoticeMessage data, int idx) {
        // Argument order matters: the channel fills the first format argument and
        // getPlayersNumDesc() the second.
        tvChannel.setText(StringUtil.getString(StringRes2.chat_players_desc, data.channel, data.getPlayersNumDesc()));
    }
}
