/*
 * Publish-screen card for a CircleTalentInfo: it shows the main talent resource's image and name,
 * and a tap on the detail area opens a PopupTalentDetail. bindTalent stores the info, sets the
 * data flag and notifies the shared update live data. reset clears the flag and the image but
 * keeps the stored info. The close icon posts 1 to the publish-mode live data on LiveDataBus.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import app.res.generated.friends.ids.LayoutIds;
import app.res.generated.friends.ids.ViewIds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.game.resource.TalentResource;
import com.netease.gameforums.common.widget.popup.PopupTalentDetail;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;

public class PublishMantraViewHolder implements PublishViewHolder {
    boolean dataSet;
    CircleTalentInfo talentInfo;
    View rootView;
    NEImageView mantraImage;
    TextView heroText;
    NEFrameLayout detailLayout;
    /**
     * Created on the first tap on the detail area and reused for later taps.
     */
    PopupTalentDetail detailPopup;
    ImageView closeButton;

    public PublishMantraViewHolder(ViewGroup parent) {
        rootView = ViewUtil.inflateLayout(parent.getContext(), LayoutIds.item_publish_mantra, parent, false);
        mantraImage = rootView.findViewById(ViewIds.iv_mantra);
        heroText = rootView.findViewById(ViewIds.tv_hero);
        detailLayout = rootView.findViewById(ViewIds.layout_detail);
        closeButton = rootView.findViewById(ViewIds.iv_close);
        closeButton.setOnClickListener(v -> {
            LiveDataBus.INSTANCE.getPublishModeLiveData().setValue(1);
        });
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailPopup == null) {
                    detailPopup = new PopupTalentDetail(parent.getContext());
                }
                // Rebound on every tap, so the popup always shows whatever talentInfo holds at
                // that moment.
                detailPopup.bindTalent(talentInfo);
                detailPopup.showPopupWindow();
            }
        });
    }

    @Override
    public boolean hasData() {
        return dataSet;
    }

    @Override
    public void setCloseHidden(boolean hidden) {
        ViewUtil.setVisibilityAll(hidden ? View.INVISIBLE : View.VISIBLE, closeButton);
    }

    @Override
    public BaseCircleInfo getCircleInfo() {
        return talentInfo;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void reset() {
        dataSet = false;
        // Resource 0 clears the image; talentInfo and the hero text stay, so getCircleInfo still
        // returns the last bound info.
        mantraImage.setImageResource(0);
    }

    public void bindTalent(CircleTalentInfo data) {
        if (data == null) {
            return;
        }
        talentInfo = data;
        dataSet = true;
        TalentResource resource = data.getMainResource();
        // With no main resource the image and text are left as they were, yet the flag is still
        // set and the update still sent.
        if (resource != null) {
            ImageLoaderManager.INSTANCE.loadImage(mantraImage, resource.getImageResource().getImagePath());
            heroText.setText(resource.name);
        }
        notifyUpdate();
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void notifyUpdate() {
        PublishViewUpdater.update(this);
    }
}
