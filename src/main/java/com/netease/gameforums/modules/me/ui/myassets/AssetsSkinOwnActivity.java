package com.netease.gameforums.modules.me.ui.myassets;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import com.netease.jzpajzs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The skins the current role owns, oldest first as the assets page previews them; a skin opens
 * the skin browser at that skin.
 */
public class AssetsSkinOwnActivity extends NEBaseAppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_assets_own_skin;
    }

    @Override
    protected void initView(View root) {
        setTitle(R.string.me_assets_skin_own_title);
        List<Integer> skins = new ArrayList<>();
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        if (role != null && !ToolUtil.isEmpty(role.skinsReceiveRecords)) {
            skins.addAll(role.skinsReceiveRecords.keySet());
            ToolUtil.safeSort(skins, (skin1, skin2) -> Long.compare(role.skinsReceiveRecords.get(skin1).receiveTime,
                    role.skinsReceiveRecords.get(skin2).receiveTime));
        }
        RecyclerView rvContent = root.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(this, 2));
        SimpleRecyclerViewAdapter<Integer> adapter = new SimpleRecyclerViewAdapter<>(this, skins);
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener((view, position, skin) -> MeNavigator.openAssetsSkinBrowser(this,
                new AssetsSkinBrowserActivity.Data().setSkins(skins).setStartPosition(position)));
        rvContent.setAdapter(adapter);
        updateEmptyView(rvContent, skins);
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<Integer> {
        NEImageView ivPreview = findViewById(R.id.iv_preview);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_me_assets_skin;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<Integer> adapter, Integer skin, int position) {
            ImageLoaderManager.INSTANCE.loadRoundImage(ivPreview,
                    GameResourceManager.INSTANCE.getImagePath(GameResourceManager.Type.IMG_CARD_VS, skin), UIHelper.dip2px(6.0F));
        }
    }
}
