/*
 * Publish-screen card showing a hero name and a row of equipment icons from a CircleEquipInfo.
 * bindEquip stores the info, sets the data flag, fills the icon row through FillViewUtil with
 * itemCreator, and notifies the shared update live data. reset clears the flag and the row;
 * clearMemory tears the row down. The close icon posts 1 to the publish-mode live data on
 * LiveDataBus.
 */
package com.netease.gameforums.modules.friends.ui.viewholder;

import app.res.generated.friends.ids.LayoutIds;
import app.res.generated.friends.ids.ViewIds;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class PublishEquipViewHolder implements PublishViewHolder {
    /**
     * Reported by hasData; set by bindEquip and cleared by reset.
     */
    boolean dataSet = false;
    View rootView;
    CircleEquipInfo equipInfo;
    TextView heroNameText;
    LinearLayout equipContainer;
    ImageView closeButton;
    /**
     * The first icon gets no left margin and every later one gets UIHelper.DP6, so three icons get
     * 0, DP6, DP6. The cast holds because the icons are laid out in the LinearLayout
     * equipContainer.
     */
    private FillViewUtil.ItemCreator<EquipResource, FillViewUtil.FillViewHolder> itemCreator = (view, e, position) -> {
        ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = position == 0 ? 0 : UIHelper.DP6;
        return new InnerEquipViewHolder(view);
    };

    public PublishEquipViewHolder(ViewGroup parent) {
        if (rootView == null) {
            rootView = ViewUtil.inflateLayout(parent.getContext(), LayoutIds.item_publish_equip, parent, false);
        }
        heroNameText = rootView.findViewById(ViewIds.tv_hero);
        equipContainer = rootView.findViewById(ViewIds.container_equip);
        closeButton = rootView.findViewById(ViewIds.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveDataBus.INSTANCE.getPublishModeLiveData().setValue(1);
            }
        });
    }

    @Override
    public boolean hasData() {
        return dataSet;
    }

    public void bindEquip(CircleEquipInfo data) {
        // A null argument leaves the card, its data flag and its icons exactly as they were, and
        // sends no update.
        if (data == null) {
            return;
        }
        equipInfo = data;
        dataSet = true;
        heroNameText.setText(data.heroName);
        // Each entry in equipInfoList gets one icon inflated from item_internal_circle_equip and
        // built by itemCreator.
        FillViewUtil.fillView(data.equipInfoList, equipContainer, LayoutIds.item_internal_circle_equip, itemCreator);
        notifyUpdate();
    }

    @Override
    public void setCloseHidden(boolean hidden) {
        // INVISIBLE keeps the close icon's space, so hiding it does not move the rest of the card.
        ViewUtil.setVisibilityAll(hidden ? View.INVISIBLE : View.VISIBLE, closeButton);
    }

    @Override
    public BaseCircleInfo getCircleInfo() {
        return equipInfo;
    }

    @Override
    public void clearMemory() {
        // Call this only when the card is finished with: it destroys the icon row and drops
        // itemCreator, which bindEquip passes to FillViewUtil.
        FillViewUtil.destroy(equipContainer);
        itemCreator = null;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void reset() {
        // equipInfo is kept, so getCircleInfo still returns the last bound info after a reset.
        dataSet = false;
        FillViewUtil.clear(equipContainer);
    }

    @Override
    public void notifyUpdate() {
        PublishViewUpdater.update(this);
    }

    static class InnerEquipViewHolder extends FillViewUtil.FillViewHolder<EquipResource> {
        /**
         * The icon id comes from the common module's ViewIds, not from the friends module's ids
         * used above.
         */
        NEImageView ivEquip = (NEImageView) findViewById(app.res.generated.common.ViewIds.iv_equip);

        InnerEquipViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(EquipResource data, int position, boolean isCache) {
            ImageLoaderManager.INSTANCE.loadImage(ivEquip, data.getImageResource().getImagePath());
        }
    }
}
