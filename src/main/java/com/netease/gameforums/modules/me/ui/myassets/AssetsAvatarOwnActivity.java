/*
 * Shows a four-column grid of avatar frames, each drawn around the current role's avatar, with
 * owned frames listed before unowned ones. initView shows a loading state and runs a background
 * task. The task reads the avatar-frame resource map, splits its FrameResource entries by whether
 * the role owns them, sorts each group by id and joins the two groups. On the result, the activity
 * fills the adapter and the count label, and a tap on an item opens a reusable detail popup. Each
 * item pairs a frame with its owned flag, which also sets the image cropping in the view holder.
 */
package com.netease.gameforums.modules.me.ui.myassets;

import app.rx.RxUtils;
import app.ui.ids3.DrawableRes2;
import app.shared.core.ui.res.LayoutRes2;
import app.ui.ids3.StringRes2;
import app.ui.ids3.ViewIds;
import com.netease.jzpajzs.R;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.imageloader.ImageLoaderManager;
import com.netease.gameforums.common.manager.imageloader.ImageRequestBuilder;
import com.netease.gameforums.common.manager.resource.GameResourceManager;
import com.netease.gameforums.common.model.game.resource.FrameResource;
import com.netease.gameforums.modules.me.ui.widget.PopupAvatarDetail;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingConfig;
import com.netease.gameforums.ui.widget.decoration.recyclerview.GridSpacingDecoration;
import com.netease.gameforums.ui.widget.imageview.NEImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AssetsAvatarOwnActivity extends NEBaseAppActivity {

    @BindView(R.id.rv_content)
    RecyclerView                                      rvContent;
    @BindView(R.id.tv_my_avatar_count)
    TextView                                          tvCounts;
    /**
     * This is rebuilt in whichever background callback runs, so it is null until the task
     * finishes.
     */
    private SimpleRecyclerViewAdapter<Pair<FrameResource, Boolean>> avatarAdapter;
    /**
     * Created on the first tap and reused for later taps.
     */
    private PopupAvatarDetail                         avatarDetailPopup;

    @Override
    public int getLayoutId() {
        // The layout must contain rv_content and tv_my_avatar_count, since the binding class
        // requires both views.
        return LayoutRes2.activity_assets_own_avatar;
    }

    @Override
    protected void initView(View root) {
        // The loading state stays up until onError or onResult hides it.
        showLoading(true);
        RxUtils.executeInBackground(new BackgroundTask<List<Pair<FrameResource, Boolean>>>() {
            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                // On failure, the label shows the owned count against a total of 0, because no
                // frame list was built.
                tvCounts.setText(StringUtil.getString(StringRes2.me_assets_avatar_own, RoleManager.INSTANCE.myFrameSize(), 0));
                getActivity();
                // This adapter gets no data and no click listener, so the grid stays empty but is
                // still laid out.
                avatarAdapter = new SimpleRecyclerViewAdapter<>(AssetsAvatarOwnActivity.this);
                avatarAdapter.setHolder(InnerViewHolder.class);

                getActivity();
                // The grid uses four columns with 16dp spacing, the same setup as the success
                // path.
                rvContent.setLayoutManager(new GridLayoutManager(AssetsAvatarOwnActivity.this, 4));
                rvContent.addItemDecoration(new GridSpacingDecoration(
                        new GridSpacingConfig.GridSpacingConfigBuilder().setSpacing(UIHelper.dip2px(16)).build()));
                rvContent.setAdapter(avatarAdapter);
            }

            @Override
            public List<Pair<FrameResource, Boolean>> doInBackground() {
                // Unowned frames are collected in data, owned ones in ownSuitsData, and the two
                // are joined after sorting.
                List<Pair<FrameResource, Boolean>> data         = new ArrayList<>();
                List<Pair<FrameResource, Boolean>> ownSuitsData = new ArrayList<>();
                Map<String, Object> resourceMap = GameResourceManager.INSTANCE.getResourceMap(GameResourceManager.Type.AVATAR_FRAME);
                // When the map is reported empty, both lists stay empty and the task returns an
                // empty list.
                if (!ToolUtil.isEmpty(resourceMap)) {
                    for (Object o : resourceMap.values()) {
                        // Map values that are not FrameResource are skipped, so they appear in
                        // neither group nor in the total.
                        if (o instanceof FrameResource) {
                            if (RoleManager.INSTANCE.hasFrame(((FrameResource) o).id)) {
                                ownSuitsData.add(Pair.create(((FrameResource) o), true));
                            } else {
                                data.add(Pair.create(((FrameResource) o), false));
                            }
                        }
                    }
                }

                // Integer.compare orders ids without the overflow risk of subtracting them. For
                // example, owned ids 3 and 1 become [1, 3].
                ToolUtil.safeSort(ownSuitsData, (o1, o2) -> Integer.compare(o1.first.id, o2.first.id));
                ToolUtil.safeSort(data, (o1, o2) -> Integer.compare(o1.first.id, o2.first.id));

                // owned frames come first, each group sorted by id
                if (!ToolUtil.isEmpty(ownSuitsData)) {
                    // Inserting at index 0 puts the whole owned block first. For example, owned
                    // [1, 3] and unowned [2, 5] give [1, 3, 2, 5].
                    data.addAll(0, ownSuitsData);
                }
                return data;
            }

            @Override
            public void onResult(List<Pair<FrameResource, Boolean>> data) {
                hideLoading();
                // The label combines RoleManager's owned count with the list size. For example, 2
                // owned out of 4 listed frames fills the string with 2 and 4.
                tvCounts.setText(StringUtil.getString(StringRes2.me_assets_avatar_own, RoleManager.INSTANCE.myFrameSize(), data.size()));

                getActivity();
                avatarAdapter = new SimpleRecyclerViewAdapter<>(AssetsAvatarOwnActivity.this, data);
                avatarAdapter.setHolder(InnerViewHolder.class);
                // The clicked pair, owned flag included, is passed on to the popup.
                avatarAdapter.setOnItemClickListener((itemView, position, item) -> {
                    showAvatarDetail(item);
                });

                getActivity();
                rvContent.setLayoutManager(new GridLayoutManager(AssetsAvatarOwnActivity.this, 4));
                rvContent.addItemDecoration(new GridSpacingDecoration(
                        new GridSpacingConfig.GridSpacingConfigBuilder().setSpacing(UIHelper.dip2px(16)).build()));
                rvContent.setAdapter(avatarAdapter);

            }
        });
    }

    private void showAvatarDetail(Pair<FrameResource, Boolean> pair) {
        if (avatarDetailPopup == null) {
            avatarDetailPopup = new PopupAvatarDetail(this);
        }

        // The same popup instance is refreshed with each tapped pair.
        avatarDetailPopup.updateDetail(pair);
    }

    /**
     * Binds one grid cell: the role's avatar image with the frame image layered in a separate
     * view.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<Pair<FrameResource, Boolean>> {

        /**
         * These field initializers run right after super(itemView) returns, so the lookups happen
         * once per holder.
         */
        NEImageView avatar = (NEImageView) findViewById(ViewIds.iv_avatar);
        NEImageView frame  = (NEImageView) findViewById(ViewIds.iv_frame);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            // The item layout must provide iv_avatar and iv_frame for the lookups above.
            return LayoutRes2.item_me_assets_own_avatarl;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<Pair<FrameResource, Boolean>> adapter, Pair<FrameResource, Boolean> item, int position) {
            ImageRequestBuilder avatarRequest = ImageLoaderManager.INSTANCE.option();
            avatarRequest.setError(DrawableRes2.ic_default_avatar_round);
            // Owned items (second == true) are loaded without circle crop, and unowned ones with
            // it. Every cell loads the same current-role avatar, falling back to the round default
            // on error.
            avatarRequest.setCircleCrop(!item.second);
            avatarRequest.loadInto(avatar, RoleManager.INSTANCE.getCurRole().getAvatar());

            ImageRequestBuilder frameRequest = ImageLoaderManager.INSTANCE.option();
            frameRequest.setCircleCrop(!item.second);
            // The frame image comes from the resource's own path and uses the same crop choice as
            // the avatar.
            frameRequest.loadInto(frame, item.first.getImagePath());
        }
    }
}
