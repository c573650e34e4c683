/*
 * Shows the current role's saved talent sets as a list and hands on the set the user taps.
 * initView sets up the adapter, then either shows the empty view at once when there is no role or
 * no saved sets, or builds the rows in a background task and gives them to the adapter in
 * onResult. Tapping a row posts its CircleTalentInfo on LiveDataBus's select-mantra channel and
 * closes the screen. Tapping a row's detail area opens a popup describing that set.
 */
package com.netease.gameforums.modules.friends.ui.publish;

import app.rx.RxUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.resource.ids.LayoutIds;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.friendcircle.CircleTalentInfo;
import com.netease.gameforums.common.model.game.resource.BaseResource;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.widget.popup.PopupTalentDetail;
import com.netease.gameforums.modules.friends.viewmodel.LiveDataBus;
import com.netease.gameforums.ui.widget.imageview.NEImageView;
import com.netease.gameforums.ui.widget.layout.NEFrameLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

public class PublishMantraSelectActivity extends NEBaseAppActivity {
    @BindView(2228)
    RecyclerView rvContent;

    SimpleRecyclerViewAdapter<CircleTalentInfo> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_publish_select_mantra;
    }

    @Override
    protected void initView(View rootView) {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(InnerViewHolder.class);
        // The selection leaves this screen only through the bus post; no activity result is set
        // before finish.
        adapter.setOnItemClickListener((v, position, item) -> {
            LiveDataBus.INSTANCE.getSelectMantraLiveData().post(item);
            finish();
        });
        rvContent.setAdapter(adapter);
        RoleTable role = RoleManager.INSTANCE.getCurRole();
        // A missing role or an empty talent list shows the empty view at once and skips both the
        // loading indicator and the background work.
        if (null == role || ToolUtil.isEmpty(role.myTalents)) {
            updateEmptyView(rvContent, null);
            return;
        }
        showLoading(true);
        RxUtils.executeInBackground(new BackgroundTask<List<CircleTalentInfo>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }

            @Override
            public List<CircleTalentInfo> doInBackground() {
                List<CircleTalentInfo> result = new ArrayList<>();
                for (int i = 0; i < role.myTalents.size(); i++) {
                    RoleTable.MyTalent myTalent = role.myTalents.get(i);
                    CircleTalentInfo item = new CircleTalentInfo();
                    // Stays true when talents is null or empty, so such a set is dropped just like
                    // one whose ids are all 0. Dropped sets still use up an index, so the
                    // numbering can skip values.
                    boolean allZero = true;
                    // The first four saved sets (i = 0 to 3) are marked recommended, and later
                    // sets are numbered from 1: i = 4 gets index 1 and i = 6 gets index 3.
                    if (i <= 3) {
                        item.recommand = true;
                    } else {
                        item.index = i - 3;
                    }

                    item.title = myTalent.name;
                    if (!ToolUtil.isEmpty(myTalent.talents)) {
                        item.talents = new ArrayList<>();
                        // Each talent id is resolved to its resource in saved order. An id of 0 is
                        // still added but does not count as set.
                        for (Integer it : myTalent.talents) {
                            if (it != 0) {
                                allZero = false;
                            }
                            item.talents.add(GameResourceManager.INSTANCE
                                    .getResource()
                                    .getTalent(it));
                        }
                    }
                    item.getMainResource();
                    // entries without any set talent are left out
                    if (!allZero) {
                        result.add(item);
                    }
                }
                return result;
            }

            @Override
            public void onResult(List<CircleTalentInfo> dataList) {
                hideLoading();
                // The same list goes to updateEmptyView, so an empty result, for example when
                // every set was all zeros, shows the empty state.
                updateEmptyView(rvContent, dataList);
                adapter.updateData(dataList);
            }
        });
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<CircleTalentInfo> {
        @BindView(2344)
        NETextView tvIndex;
        @BindView(2347)
        TextView tvMantra;
        @BindView(2116)
        NEFrameLayout layoutDetail;
        @BindView(2097)
        NEImageView ivMantra;
        @BindView(2105)
        ImageView ivRecommand;

        /**
         * Created on the first tap and reused for later taps on this holder.
         */
        PopupTalentDetail popupTalentDetail;

        @OnClick(2116)
        void showPopup() {
            if (popupTalentDetail == null) {
                popupTalentDetail = new PopupTalentDetail(getContext());
            }
            // Rebound on every tap because the holder is recycled across rows, so the popup
            // describes the row that is bound now.
            popupTalentDetail.bindTalent(getData());
            popupTalentDetail.showPopupWindow();
        }

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_publish_select_mantra;
        }

        @Override
        public void onBindData(
                @NonNull BaseRecyclerViewAdapter<CircleTalentInfo> adapter, CircleTalentInfo item, int position
        ) {
            // Both branches set the visibility of both views, so a recycled holder never shows the
            // badge and the number together.
            if (item.recommand) {
                ivRecommand.setVisibility(View.VISIBLE);
                tvIndex.setVisibility(View.GONE);
            } else {
                ivRecommand.setVisibility(View.GONE);
                tvIndex.setVisibility(View.VISIBLE);
                tvIndex.setText(String.valueOf(item.index));
            }
            tvMantra.setText(item.title);

            BaseResource resource = item.getMainResource();
            // The image is requested only when the set has a main resource; otherwise no load is
            // started.
            if (null != resource) {
                ImageLoaderManager.INSTANCE.loadImage(ivMantra, resource.getImageResource().getImagePath());
            }
        }
    }
}
