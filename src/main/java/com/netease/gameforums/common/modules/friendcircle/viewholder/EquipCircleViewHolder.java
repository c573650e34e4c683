/*
 * Shows a hero name, a win summary and a row of clickable equipment icons in the content area of a
 * circle item. contentLayoutId names the content layout, and onContentInflated caches its views.
 * onBindContent fills those views, so the caching must happen before any bind. Each icon is built
 * by the listener creator as an InnerEquipViewHolder, which loads its image and opens the
 * equipment web page on tap. TopDivider differs only in asking for the divider on top.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res.common.generated.LayoutIds;
import app.res2.StringRes2;
import app.res2.ViewIds;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.baselib.utils.NumberUtils;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

public class EquipCircleViewHolder extends BaseCircleViewHolder<CircleEquipInfo> {
    /**
     * Null until onContentInflated runs, and onBindContent dereferences all three.
     */
    TextView tvHero;

    TextView tvDesc;

    LinearLayout containerEquip;

    public EquipCircleViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected int contentLayoutId() {
        return LayoutIds.item_circle_equip;
    }

    @Override
    protected void onContentInflated(ViewStub stubContent, View mContentView) {
        // A missing id yields null here and fails later at bind. A different view type fails now
        // with ClassCastException.
        tvHero = (TextView) mContentView.findViewById(ViewIds.tv_hero);
        tvDesc = (TextView) mContentView.findViewById(ViewIds.tv_desc);
        containerEquip = (LinearLayout) mContentView.findViewById(ViewIds.container_equip);
    }

    @Override
    protected void onBindContent(CircleEquipInfo data, int position) {
        tvHero.setText(data.heroName);
        // winRate is first formatted by NumberUtils.formatDecimal, then substituted with winCount
        // into the circle_equip_desc string.
        tvDesc.setText(StringUtil.getString(StringRes2.circle_equip_desc,
                data.winCount, NumberUtils.formatDecimal(data.winRate)));

        // Fills containerEquip from equipInfoList using the item_internal_circle_equip layout.
        // listener is the creator that turns each item view into a holder.
        FillViewUtil.fillView(data.equipInfoList, containerEquip,
                LayoutIds.item_internal_circle_equip, listener);
    }

    @Override
    public void clearMemory() {

    }

    /**
     * Removes the leading gap and spaces the icons evenly. For example, with three icons the
     * margins are 0, DP6 and DP6. The cast assumes the item sits in a LinearLayout.
     */
    private FillViewUtil.ItemCreator<EquipResource, FillViewUtil.FillViewHolder> listener =
            (itemView, data, position) -> {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();
                params.leftMargin = position == 0 ? 0 : UIHelper.DP6;
                return new InnerEquipViewHolder(itemView);
            };

    public static class TopDivider extends EquipCircleViewHolder {

        public TopDivider(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public DividerPosition onApplyDividerPosition() {
            return DividerPosition.ON_TOP;
        }
    }

    static class InnerEquipViewHolder extends FillViewUtil.FillViewHolder<EquipResource> {
        NEImageView ivEquip;

        InnerEquipViewHolder(View itemView) {
            super(itemView);

            ivEquip = (NEImageView) findViewById(ViewIds.iv_equip);
            // getData() is read at click time, so the URL uses the resource currently bound to
            // this icon, not the one present at construction.
            ivEquip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebLauncher.WebOption option = WebLauncher.create();
                    option.setUrl(Define.getEquipPageUrl(getData().id));
                    option.start(itemView.getContext());
                }
            });
        }

        @Override
        public void onBindData(EquipResource data, int position, boolean hasRegisterReceiver) {
            // Loads the image path of the bound resource into the icon on every bind.
            ImageLoaderManager.INSTANCE.loadImage(ivEquip, data.getImageResource().getImagePath());
        }
    }
}
