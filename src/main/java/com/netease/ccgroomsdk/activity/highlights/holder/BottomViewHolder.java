/*
 * Holds the grid's bottom row, and the jump icon is the only view it listens to. A click posts
 * IndexHolder(1) on the default EventBus, opens an app through PhoneUtils with the jump parameter
 * and extra from SdkConfig, and then reports a click statistic, in that order.
 */
package com.netease.ccgroomsdk.activity.highlights.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.PhoneUtils;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.msgarea.IndexHolder;
import com.netease.ccgroomsdk.activity.msgarea.report.StatReporter;

import org.greenrobot.eventbus.EventBus;

public class BottomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView jumpIcon;

    public BottomViewHolder(View itemView) {
        super(itemView);
        jumpIcon = itemView.findViewById(R.id.ccgroomsdk__jump_cc_iv);
        jumpIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ccgroomsdk__jump_cc_iv) {
            EventBus.getDefault().post(new IndexHolder(1));
            PhoneUtils.openApp(view.getContext(), SdkConfig.getInstance().getJumpParam(), SdkConfig.getInstance().getJumpExtra());
            StatReporter.reportClick("clk_mob_60_6");
        }
    }
}
