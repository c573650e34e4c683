package com.netease.gameforums.modules.me.ui.myassets;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.modules.me.entity.MyHeroAssetInfo;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import com.netease.gameforums.modules.me.ui.ability.CommonUsageHeroStrategyActivity;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import com.netease.jzpajzs.R;

/**
 * One tab of the own-heroes screen: the role's heroes of one hero role, from the activity's
 * HeroAssetViewModel; a hero opens its strategy screen.
 */
public class MyHeroFragment extends NEBaseAppFragment {
    private static final String KEY_ICON = "icon";
    private static final String KEY_ROLE = "role";

    public static MyHeroFragment newInstance(int iconRes, Define.HeroRole role) {
        MyHeroFragment fragment = new MyHeroFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_ICON, iconRes);
        arguments.putSerializable(KEY_ROLE, role);
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The tab icon of this page. */
    public int getPosition() {
        return getArguments().getInt(KEY_ICON);
    }

    public String getRoleTypeName() {
        return getRole().typeName;
    }

    Define.HeroRole getRole() {
        return (Define.HeroRole) getArguments().getSerializable(KEY_ROLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_hero;
    }

    @Override
    protected void initView(View rootView) {
        RecyclerView rvContent = rootView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new GridLayoutManager(getContext(), 4));
        SimpleRecyclerViewAdapter<MyHeroAssetInfo> adapter = new SimpleRecyclerViewAdapter<>(getContext(),
                HeroAssetViewModel.getInstance(this).getHeroAssets(getRole()));
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener((view, position, info) -> MeNavigator.openCommonUsageHeroStrategy(this,
                new CommonUsageHeroStrategyActivity.Data().setMyHeroAssetInfo(info)));
        rvContent.setAdapter(adapter);
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<MyHeroAssetInfo> {
        NEImageView ivAvatar = findViewById(R.id.iv_avatar);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_me_assets_hero;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<MyHeroAssetInfo> adapter, MyHeroAssetInfo data, int position) {
            ImageLoaderManager.INSTANCE.loadImage(ivAvatar, GameResourceManager.INSTANCE.getImagePath(
                    GameResourceManager.Type.IMG_AVATAR_SQUARE, data.heroResource.id));
        }
    }
}
