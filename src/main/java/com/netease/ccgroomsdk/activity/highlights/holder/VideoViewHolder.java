/*
 * Binds one highlight video cell and sizes it so that two cells fill the shorter screen side
 * alongside the fragment's item decoration. The constructor looks up the views and fixes the cover
 * and content sizes once. bind then fills the text, cover image and click handling for each model,
 * and the public margin constants are shared with the fragment's decoration.
 */
package com.netease.ccgroomsdk.activity.highlights.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.ViewSizeUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.TimeUtils;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.CircleRectangleImageView;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.msgarea.IndexHolder;
import com.netease.ccgroomsdk.activity.playvideo.PlayVideoActivity;
import com.netease.ccgroomsdk.controller.highlight.model.LivePlaybackModel;

import org.greenrobot.eventbus.EventBus;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    private CircleRectangleImageView coverImage;
    private TextView durationOrPublicText;
    private TextView countText;
    private TextView titleText;
    private LinearLayout contentLayout;
    private View coverLayout;

    /**
     * Computed once at class initialization from CCGRoomSDKMgr.mContext, and read by the
     * fragment's ItemDecoration as well as by layoutCover, so both agree on spacing.
     */
    public static final int sideMargin = DensityUtil.dip2px(CCGRoomSDKMgr.mContext,10.0F);
    public static final int innerGap = DensityUtil.dip2px(CCGRoomSDKMgr.mContext,2.5F);
    public static final int topMargin = DensityUtil.dip2px(CCGRoomSDKMgr.mContext,10.0F);

    public VideoViewHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.ccgroomsdk__high_light_video_cover);
        durationOrPublicText = itemView.findViewById(R.id.ccgroomsdk__tv_duration_or_public);
        titleText = itemView.findViewById(R.id.ccgroomsdk__high_light_video_title);
        countText = itemView.findViewById(R.id.ccgroomsdk__viewer_or_times);
        contentLayout = itemView.findViewById(R.id.ccgroomsdk__high_light_layout);
        coverLayout = itemView.findViewById(R.id.ccgroomsdk__video_cover_layout);

        layoutCover(itemView);
    }

    public void bind(LivePlaybackModel model) {
        // A model view type of 0 shows a heat icon, the hot score or viewer count through
        // formatWan and a relative upload time; any other value clears the icon and shows the play
        // count and the duration.
        if (model.getViewType() == 0) {
            countText.setCompoundDrawablesRelativeWithIntrinsicBounds(AppResHelper.getDrawable(R.drawable.ccgroomsdk__icon_heat), null, null, null);
            countText.setText(StringUtils.formatWan(10000L, model.getHotScoreOrViewer()));
            durationOrPublicText.setText(TimeUtils.formatRelativeTime(model.mUploadTimeTs));
        } else {
            countText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            countText.setText(AppResHelper.getString(R.string.ccgroomsdk__txt_play_num,new Object[]{"" + model.mPv}));
            durationOrPublicText.setText(model.mDuration);
        }
        ImageLoadHelper.displayImageInSample(model.mVideoCover, coverImage);
        titleText.setText(model.mTitle);

        // A new listener is set on every bind, so a recycled holder opens the model it currently
        // shows rather than an earlier one.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayVideoActivity.start(view.getContext(), model);
                EventBus.getDefault().post(new IndexHolder(1));
            }
        });
    }

    private void layoutCover(View itemView){
        // Example: with a shorter side of 720 px, sideMargin 20 and innerGap 5, one = (720 - 40 -
        // 10) / 2 = 335 and coverHeight = (int)(335 / 1.8041238) = 185.
        int one=(Math.min(DeviceInfo.getScreenWidth(itemView.getContext()),DeviceInfo.getScreenHeight(itemView.getContext()))-sideMargin*2-innerGap*2)/2;
        // 封面layout高度
        int coverHeight= (int) (one/1.8041238F);
        ViewSizeUtils.setHeight(coverLayout,coverHeight);
        // item宽度
        ViewSizeUtils.setWidth(contentLayout,one);
    }
}
