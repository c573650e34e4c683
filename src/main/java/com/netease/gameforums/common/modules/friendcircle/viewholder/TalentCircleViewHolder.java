/*
 * Displays one friend-circle item of type CircleTalentInfo as an image plus a title, and shows a
 * PopupTalentDetail for that item when its detail area is tapped. BaseCircleViewHolder inflates
 * the layout named by contentLayoutId, and onContentInflated then caches the child views and wires
 * the tap handler. onBindContent fills those views, so it relies on onContentInflated having run
 * first, because the view fields are only assigned there.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import lib.core.base.res.LayoutIds;
import app.res2.ViewIds;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.game.resource.BaseResource;
import com.netease.gameforums.common.widget.popup.PopupTalentDetail;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;

public class TalentCircleViewHolder extends BaseCircleViewHolder<CircleTalentInfo> {

    /**
     * Assigned in onContentInflated and stay null until then.
     */
    NEImageView ivMantra;

    TextView tvHero;
    NEFrameLayout layoutDetail;
    /**
     * Created on the first tap and reused for every later tap from this holder.
     */
    PopupTalentDetail popupTalentDetail;


    public TalentCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected int contentLayoutId() {
        return LayoutIds.item_circle_mantra;
    }

    @Override
    protected void onContentInflated(ViewStub stub, View inflated) {
        ivMantra = inflated.findViewById(ViewIds.iv_mantra);
        tvHero = inflated.findViewById(ViewIds.tv_hero);

        layoutDetail = inflated.findViewById(ViewIds.layout_detail);
        layoutDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupTalentDetail == null) {
                    popupTalentDetail = new PopupTalentDetail(getContext());
                }
                // The popup is shared across taps, so it is rebound on each tap to whatever item
                // the holder currently holds.
                popupTalentDetail.bindTalent(getData());
                popupTalentDetail.showPopupWindow();
            }
        });
        // Enlarges the tappable region around the detail layout, passing 50 as is to ViewUtil.
        ViewUtil.expandTouchArea(layoutDetail,50);
    }

    @Override
    protected void onBindContent(CircleTalentInfo data, int position) {
        BaseResource mainResource = data.getMainResource();
        // No image load is requested when the item has no main resource.
        if (mainResource != null) {
            ImageLoaderManager.INSTANCE.loadImage(ivMantra, mainResource.getImageResource().getImagePath());
        }

        tvHero.setText(data.title);
    }

    @Override
    public void clearMemory() {

    }

    /**
     * Same binding and tap behaviour, but places the item's divider on top.
     */
    public static class TopDivider extends TalentCircleViewHolder {

        public TopDivider(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public DividerPosition onApplyDividerPosition() {
            return DividerPosition.ON_TOP;
        }

    }

}
