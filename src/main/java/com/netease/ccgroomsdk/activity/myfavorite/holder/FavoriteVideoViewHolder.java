/*
 * Shows one followed anchor's card in the favorites list, in one of two forms: a live room or an
 * offline anchor. bind takes the LiveItemModel out of a FavoriteItem, and updateViews fills the
 * views for that form. Tapping the card opens the room through the SDK manager or shows a toast.
 * The more button opens a popup whose tip leads to a dialog that sets the follow state of the
 * bound item's uid to 0. Card width and cover height are fixed once per holder from the screen
 * size.
 */
package com.netease.ccgroomsdk.activity.myfavorite.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DensityUtil;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.ViewSizeUtils;
import com.netease.cc.utils.dialog.EffectDialog;
import com.netease.cc.utils.image.ImageLoadHelper;
import com.netease.cc.widget.BasePopupWindow;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.myfavorite.FavoriteItem;
import com.netease.ccgroomsdk.activity.myfavorite.FollowTipPopup;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.myfavorite.model.LiveItemModel;
import app.ui.DialogActions;
import app.ui.ToastUtil2;

import java.lang.ref.WeakReference;

public class FavoriteVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    /**
     * Computed once, when the class is first loaded, from the SDK-wide context rather than a row's
     * context; every holder shares these values.
     */
    public static final int cardPadding = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext,10);
    public static final int cardGap = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext,2.5f);
    public static final int cardMargin = DensityUtil.dpToPx(CCGRoomSDKMgr.mContext,10);


    private View videoLayout;


    /**
     * Set only by bind when the FavoriteItem has a live item; onClick, updateViews and the
     * dialog's confirm action all read it.
     */
    private LiveItemModel item;
    private View coverLayout;
    private ImageView coverImage;
    private TextView roomNameText;
    private TextView heatText;
    private TextView titleText;
    private ImageView moreButton;
    private View infoLayout;
    private View noLiveLayout;
    private ImageView anchorHead;

    public FavoriteVideoViewHolder(View itemView) {
        super(itemView);
        videoLayout = itemView.findViewById(R.id.ccgroomsdk__favorite_video_layout);
        coverLayout = itemView.findViewById(R.id.ccgroomsdk__favorite_video_cover_layout);
        coverImage = itemView.findViewById(R.id.ccgroomsdk__favorite_video_cover);
        roomNameText = itemView.findViewById(R.id.ccgroomsdk__favorite_room_name_tv);
        heatText = itemView.findViewById(R.id.ccgroomsdk__favorite_video_heat_tv);
        titleText = itemView.findViewById(R.id.ccgroomsdk__high_light_video_title);
        moreButton = itemView.findViewById(R.id.ccgroomsdk__favorite_more_iv);
        infoLayout = itemView.findViewById(R.id.ccgroomsdk__video_info_layout);
        noLiveLayout = itemView.findViewById(R.id.ccgroomsdk__no_live_layout);
        anchorHead = itemView.findViewById(R.id.ccgroomsdk__iv_anchor_head);

        videoLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        adjustCoverSize();
    }

    private void adjustCoverSize() {
        // Uses the smaller screen side, so the size is the same in either orientation. For
        // example, a 1080 px side with 30 px padding and 8 px gap gives 1080 - 60 - 16 = 1004,
        // halved to 502 px wide, and 502 / 1.8041238 gives a cover about 278 px high.
        int width = Math.min(DeviceInfo.getScreenWidth(itemView.getContext()),DeviceInfo.getScreenHeight(itemView.getContext()));
        width = width - cardPadding*2 - cardGap*2;
        width = width/2;

        //图片比例 1.8041238
        float imgRatio = 1.8041238f;
        int height = (int) (width/imgRatio);

        // The height goes on the cover container and the width on the whole card, so two cards fit
        // side by side.
        ViewSizeUtils.setHeight(coverLayout,height);
        ViewSizeUtils.setWidth(videoLayout,width);

    }

    /**
     * The popup is anchored to the more button through a WeakReference. Its tip click opens the
     * cancel-follow dialog first, then dismisses the popup.
     */
    private void showMorePopup() {


        final FollowTipPopup tipPopup = new FollowTipPopup();
        BasePopupWindow.PopupBuilder builder = new BasePopupWindow.PopupBuilder();
        builder.setAnchor(new WeakReference<View>(moreButton));
        builder.setLayoutRes(R.layout.ccgroomsdk__pop_win_follow);
        builder.apply(tipPopup);
        tipPopup.setTipClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelFollowDialog(v.getContext());
                tipPopup.dismiss();
            }
        });
        tipPopup.show(R.id.ccgroomsdk__tv_cc_id);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ccgroomsdk__favorite_video_layout){
            final int roomId = item.roomId;
            final int subId = item.channelId;
            final int ccId = item.ccid;

            // Offline anchors only get a toast. A live room that matches both the room id and the
            // channel id in SdkConfig also gets a toast, and any other live room is opened.
            if(item.isLiving){
                //自己当前房间，才直接toast
                if (roomId == SdkConfig.getInstance().getRoomId() &&
                        subId == SdkConfig.getInstance().getSubSid()) {
                    ToastUtil2.showToast(v.getContext(), AppResHelper.getString(R.string.ccgroomsdk__enter_this_room), 0);
                } else {
                    // Opens the room with the SDK's stored context, not the tapped view's context.
                    CCGRoomSDKMgr.getInstance().onOpenGameRoom(CCGRoomSDKMgr.mContext, roomId, subId, ccId);
                }
            }else{
                ToastUtil2.showToast(v.getContext(), AppResHelper.getString(R.string.ccgroomsdk__no_live), 0);
            }
        }else if(v.getId() == R.id.ccgroomsdk__favorite_more_iv){
            showMorePopup();
        }
    }

    /**
     * If the FavoriteItem or its live item is null, nothing changes, so a recycled holder keeps
     * showing its previous data.
     */
    public void bind(FavoriteItem item) {
        if(item==null){
            return;
        }
        LiveItemModel live = item.getLiveItem();
        if(live!=null){
            this.item = live;
            updateViews();
            // type 2 hides the more button, type 1 shows it
            if(item.getType() == 2){
                moreButton.setVisibility(View.GONE);
            } else if (item.getType() == 1){
                moreButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * For live rooms the room-name view gets the live title and the title view gets the nickname.
     * Offline cards move the nickname into the room-name view, load the anchor avatar with face_0
     * as fallback, and swap the cover for a fixed placeholder.
     */
    private void updateViews() {
        if(item.isLiving){
            infoLayout.setVisibility(View.VISIBLE);
            noLiveLayout.setVisibility(View.GONE);

            ImageLoadHelper.displayImageInSample(item.cover,coverImage);
            roomNameText.setText(item.title);
            titleText.setText(item.nickname);
            String heat = StringUtils.formatWan(10000L, item.heatScore);
            heatText.setText(heat);
        }else{
            noLiveLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);

            // Cleared because a recycled holder may still hold a live title from an earlier bind.
            titleText.setText("");

            roomNameText.setText(item.nickname);

            ImageLoadHelper.displayFaceOrUrl(CCGRoomSDKMgr.mContext,anchorHead,item.pUrl
                    , 2,R.drawable.face_0);

            coverImage.setImageResource(R.drawable.ccgroomsdk__bg_no_live);
        }
    }

    /**
     * Both buttons dismiss the dialog. Only confirm calls FansController, and it uses the uid of
     * whatever item is bound when it is tapped.
     */
    private void showCancelFollowDialog(Context context){
        final EffectDialog dialog = new EffectDialog(context);
        String msg = AppResHelper.getString(R.string.ccgroomsdk__nifty_cancel_follow_msg);
        String txtConfirm = AppResHelper.getString(R.string.ccgroomsdk__txt_confirm);
        String txtCancel = AppResHelper.getString(R.string.ccgroomsdk__txt_cancel);
        dialog.setButtonLayoutHeight(DensityUtil.dpToPx(context,45));
        dialog.setContentPadding(DensityUtil.dpToPx(context,141.5f),DensityUtil.dpToPx(context,40));
        DialogActions.showTextDialog(dialog,null,msg,
                txtCancel,
                (view)-> dialog.dismiss(),
                txtConfirm,
                (view)-> {
                    FansController.getInstance().setFollowState(item.uid,0);
                    dialog.dismiss();
                },true);
    }
}
