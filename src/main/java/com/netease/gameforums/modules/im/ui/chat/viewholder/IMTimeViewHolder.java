/*
 * Shows a time separator row in the chat list whose single text view displays the message's
 * getTimeDesc() value.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.LayoutRes2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.common.model.im.TimeMessage;

public class IMTimeViewHolder extends BaseMultiRecyclerViewHolder<TimeMessage> {

    @BindView(2419)
    TextView tvTime;

    public IMTimeViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnifeUtil.bind(this,itemView);
    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes2.vh_im_time;
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<TimeMessage> adapter, TimeMessage data, int idx) {
        // Set on every bind, since a recycled row would otherwise keep showing the previous time.
        tvTime.setText(data.getTimeDesc());
    }
}
