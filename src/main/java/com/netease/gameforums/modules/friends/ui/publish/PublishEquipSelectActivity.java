/*
 * Lists the equip schemes the current role holds for one hero and hands the tapped scheme to other
 * screens through LiveDataBus. initView builds the list, then picks the starting hero from a
 * stored preference, from the role's most-used hero via EquipSelectIntCallback and onHeroSelected,
 * or from a fixed default. It also keeps following hero ids posted on the common select-hero
 * LiveData. showHeroEquips fills the header from game resources and converts the role's
 * HeroProEquipInfo entries into CircleEquipInfo rows. Tapping a row posts it on the friends-module
 * LiveDataBus and finishes the activity.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.resource.generated.module.R;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.MobaPreferences;
import com.netease.gameforums.common.helper.WebLauncher;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.friendcircle.CircleEquipInfo;
import com.netease.gameforums.common.model.game.resource.EquipResource;
import com.netease.gameforums.common.model.game.resource.HeroResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.ArrayList;
import java.util.List;

public class PublishEquipSelectActivity extends NEBaseAppActivity {
    /**
     * Created in initView; each row is an InnerViewHolder bound to one CircleEquipInfo.
     */
    SimpleRecyclerViewAdapter<CircleEquipInfo> adapter;
    @BindView(2081)
    NEImageView ivAvatar;
    @BindView(2228)
    RecyclerView rvContent;
    @BindView(2329)
    TextView tvChangeHero;
    @BindView(2341)
    TextView tvHeroLine;
    @BindView(2342)
    TextView tvHeroType;
    @BindView(2348)
    TextView tvName;

    /**
     * Shows one equip scheme: its name, its feature text and a row of equip icons filled into
     * containerEquip.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<CircleEquipInfo> {
        @BindView(2013)
        LinearLayout containerEquip;
        /**
         * Builds a holder for each equip icon; every icon after the first gets a DP6 left margin,
         * so three icons get margins 0, DP6 and DP6. The cast requires the inflated icon's layout
         * params to be LinearLayout.LayoutParams.
         */
        private FillViewUtil.ItemCreator<EquipResource, FillViewUtil.FillViewHolder> listener = new FillViewUtil.ItemCreator<EquipResource, FillViewUtil.FillViewHolder>() {
            public FillViewUtil.FillViewHolder onCreateViewHolder(View view, EquipResource equipResource, int position) {
                ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = position == 0 ? 0 : UIHelper.DP6;
                return new InnerEquipViewHolder(view);
            }
        };
        @BindView(2339)
        TextView tvFeature;
        @BindView(2363)
        TextView tvSchemeName;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds tvSchemeName, tvFeature and containerEquip onto this holder; onBindData
            // depends on these fields being set.
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override // com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder
        public int inflateLayoutResourceId() {
            return R.layout.item_equip_feature;
        }

        @Override // com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder
        public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleEquipInfo> adapter, CircleEquipInfo data, int i) {
            this.tvSchemeName.setText(data.schemeName);
            this.tvFeature.setText(data.schemeFeature);
            // FillViewUtil fills containerEquip from the scheme's equipInfoList with
            // item_internal_publish_equip, using the listener above to create each icon's holder.
            FillViewUtil.fillView(data.equipInfoList, this.containerEquip, R.layout.item_internal_publish_equip, this.listener);
        }

        /**
         * Holds the icon view of one equip, whose image is loaded from the equip resource's image
         * path.
         */
        static class InnerEquipViewHolder extends FillViewUtil.FillViewHolder<EquipResource> {
            NEImageView ivEquip = ((NEImageView) findViewById(R.id.iv_equip));

            InnerEquipViewHolder(View itemView) {
                super(itemView);
            }

            @Override // com.netease.gameforums.ui.utils.FillViewUtil.FillViewHolder
            public void onBindData(EquipResource equipResource, int i, boolean z) {
                ImageLoaderManager.INSTANCE.loadImage(this.ivEquip, equipResource.getImageResource().getImagePath());
            }
        }
    }

    @Override // com.netease.gameforums.common.base.NEBaseAppActivity
    public int getLayoutId() {
        return R.layout.activity_publish_select_equip;
    }

    /**
     * Bound to the hero-change button; it opens the guide web page with its selection callback
     * enabled.
     */
    @OnClick({2329})
    void selectHero() {
        WebLauncher.WebOption create = WebLauncher.create();
        create.setUrl(Define.gonglueUrl);
        create.setCallbackSelected(true);
        create.start(this);
    }

    @Override // com.netease.gameforums.common.base.NEBaseAppActivity
    protected void initView(View view) {
        this.rvContent.setLayoutManager(new LinearLayoutManager(this));
        SimpleRecyclerViewAdapter<CircleEquipInfo> simpleRecyclerViewAdapter = new SimpleRecyclerViewAdapter<>(this);
        this.adapter = simpleRecyclerViewAdapter;
        simpleRecyclerViewAdapter.setHolder(InnerViewHolder.class);
        // A tap posts the tapped CircleEquipInfo on the friends-module LiveDataBus and closes this
        // screen, so observers of that LiveData receive the chosen scheme.
        this.adapter.setOnItemClickListener((itemView, position, info) -> {
            LiveDataBus.INSTANCE.getSelectEquipLiveData().post(info);
            finish();
        });
        this.rvContent.setAdapter(this.adapter);
        // A stored nonzero selected hero is shown directly; a missing role skips the most-used
        // lookup and shows hero 1001 directly.
        int storedHeroId = MobaPreferences.getInt("sp_selected_hero", 0);
        if (storedHeroId != 0) {
            showHeroEquips(storedHeroId);
        } else if (RoleManager.INSTANCE.getCurRole() == null) {
            showHeroEquips(1001);
        } else {
            // Asynchronous: the most-used hero id comes back through EquipSelectIntCallback into
            // onHeroSelected.
            RoleManager.INSTANCE.getCurRole().getMostUseHero(new EquipSelectIntCallback(this));
        }
        // This is the common-event LiveDataBus, not the friends-module one imported above. It is
        // observed with this activity as lifecycle owner, so each posted hero id redraws the list
        // only while the activity is active.
        com.netease.gameforums.common.event.LiveDataBus.INSTANCE.getSelectHeroLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer heroId) {
                PublishEquipSelectActivity.this.showHeroEquips(heroId);
            }
        });
    }

    /**
     * Called by EquipSelectIntCallback with the current role's most-used hero id.
     */
    public void onHeroSelected(Integer heroId) {
        // Fall back to the default hero when none was resolved
        if (heroId == null || heroId.intValue() == 0) {
            showHeroEquips(1001);
        } else {
            showHeroEquips(heroId);
        }
    }

    /**
     * Shows an empty view when there is no current role or the role has no HeroProInfo for this
     * hero; otherwise it fills the header and shows one row per equip scheme.
     */
    private void showHeroEquips(Integer heroId) {
        RoleTable curRole = RoleManager.INSTANCE.getCurRole();
        HeroResource heroResource = GameResourceManager.INSTANCE.getResource().getHero(heroId);
        RoleTable.HeroProInfo heroProInfo = null;
        if (curRole != null) {
            heroProInfo = curRole.heroProMap.get(heroId);
        }
        if (heroProInfo == null) {
            showEmptyView(this.rvContent, null);
            return;
        }
        ImageLoaderManager.INSTANCE.loadImage(this.ivAvatar, GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_AVATAR_SQUARE, heroId.intValue()));
        this.tvName.setText(heroResource.heroName);
        // Builds the line text as the hero's role type names joined with 、, then a slash and the
        // lane name, so two types A and B on lane L read A、B/L.
        StringBuilder sb = new StringBuilder();
        for (Integer type : heroResource.types) {
            Define.HeroRole heroRole = Define.getHeroRole(type);
            // The first type name is appended without a separator so that no leading 、 appears.
            if (sb.length() == 0) {
                sb.append(heroRole.typeName);
            } else {
                sb.append("、");
                sb.append(heroRole.typeName);
            }
        }
        sb.append("/").append(Define.getHeroLine(heroResource.line).Line);
        this.tvHeroLine.setText(sb);
        this.tvHeroType.setText(heroResource.tag);
        // When ToolUtil.isEmpty reports the scheme list empty, control skips to the empty view
        // below and the adapter is not updated.
        if (!ToolUtil.isEmpty(heroProInfo.equipInfoList)) {
            List<CircleEquipInfo> arrayList = new ArrayList<>();
            for (RoleTable.HeroProEquipInfo heroProEquipInfo : heroProInfo.equipInfoList) {
                CircleEquipInfo circleEquipInfo = new CircleEquipInfo();
                circleEquipInfo.heroId = heroId.intValue();
                circleEquipInfo.heroName = heroResource.heroName;
                circleEquipInfo.schemeName = heroProEquipInfo.name;
                circleEquipInfo.schemeFeature = heroProEquipInfo.tips;
                // A scheme without equip ids leaves equipInfoList unassigned here; otherwise each
                // id is resolved through game resources in order, so ids [3, 7] yield two
                // EquipResource entries in that order.
                if (!ToolUtil.isEmpty(heroProEquipInfo.equipsId)) {
                    circleEquipInfo.equipInfoList = new ArrayList<>();
                    for (Integer equipId : heroProEquipInfo.equipsId) {
                        circleEquipInfo.equipInfoList.add(GameResourceManager.INSTANCE.getResource().getEquip(equipId.intValue()));
                    }
                }
                arrayList.add(circleEquipInfo);
            }
            // Replaces the adapter contents with one row per scheme, in the role's order.
            this.adapter.updateData(arrayList);
            return;
        }
        showEmptyView(this.rvContent, null);
    }
}
