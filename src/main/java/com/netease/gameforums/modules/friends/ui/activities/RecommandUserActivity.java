/*
 * Shows a list of recommended users from the account API and lets the user follow or unfollow each
 * one from its row. initView sets up the RecyclerView and adapter and then loads the list, and the
 * title's right button reloads it. Each row's button calls followUser, which chooses follow or
 * unfollow from RoleManager's follow set and sends the request through the friend-circle service.
 * On success it updates that set and asks the adapter to redraw the row, which rebuilds the button
 * label and style from the same set. A loading dialog covers each request and closes on its
 * response and error paths.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.FriendInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.net.ApiClient;
import com.netease.gameforums.common.net.api.AccountApi;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.net.BaseSubscriber;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.ListData;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.textview.NETextView;

import app.module.friends.res.base.ColorIds;
import app.module.friends.res.base.LayoutIds;
import app.module.friends.res.base.StringIds;

import java.util.ArrayList;
import java.util.List;

public class RecommandUserActivity extends NEBaseAppActivity {

    /**
     * Assigned when the activity's views are bound, and set back to null by the binding's unbind.
     */
    @BindView(2228)
    RecyclerView rvContent;

    /**
     * Holds one RoleTable row per recommended user. It is created in initView, so it is null
     * before then.
     */
    SimpleRecyclerViewAdapter<RoleTable> adapter;

    @Override
    public int getLayoutId() {
        return LayoutIds.activity_recommand_user;
    }

    @Override
    public void onTitleRightClick(View v) {
        // Reloads the whole list, replacing whatever rows are showing.
        loadRecommendUsers();
    }

    @Override
    protected void initView(View contentView) {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        // InnerViewHolder is a non-static inner class that calls this activity's followUser and
        // reads adapter, so it needs this activity as its enclosing instance.
        adapter.setHolder(InnerViewHolder.class)
               .outher(this);
        rvContent.setAdapter(adapter);

        loadRecommendUsers();
    }

    private void loadRecommendUsers() {
        // The dialog is closed again in both onNext and onFailure.
        showLoadingDialog(true);
        ApiClient.createService(AccountApi.class)
                 .fetchRecommendRelations()
                 .compose(createTransformer())
                 .subscribe(new BaseSubscriber<ListData<FriendInfo>>() {
                     @Override
                     public void onNext(ListData<FriendInfo> response) {
                         List<FriendInfo> friendInfoList = response.getData();
                         List<RoleTable> result = new ArrayList<>();
                         // Each FriendInfo becomes a RoleTable row. When ToolUtil.isEmpty reports
                         // no entries, the empty view is set up and result stays empty, so
                         // updateData still clears any earlier rows.
                         if (!ToolUtil.isEmpty(friendInfoList)) {
                             for (FriendInfo friendInfo : friendInfoList) {
                                 result.add(friendInfo.toRoleTable());
                             }
                         } else {
                             updateEmptyView(rvContent, null);
                         }
                         adapter.updateData(result);
                         dismissDialogIfShowing();
                     }

                     @Override
                     public void onFailure(ResponseException e, int code, String message) {
                         // Runs the base failure handling first, then closes the dialog and shows
                         // the empty view. Rows already in the adapter stay as they were.
                         super.onFailure(e, code, message);
                         dismissDialogIfShowing();
                         updateEmptyView(rvContent, null);
                     }
                 });


    }

    /**
     * Row holder for one recommended user. As a non-static inner class it can reach the activity's
     * followUser and adapter.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {

        @BindView(2111)
        UserAvatarLayout viewLayout;

        @BindView(2348)
        TextView tvName;

        @BindView(2355)
        TextView tvRecommandCause;

        /**
         * The follow button; the binding class routes its clicks to toggleFollow.
         */
        @BindView(1989)
        com.netease.gameforums.ui.widget.textview.NETextView btnFocus;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_recommand_user;
        }

        @OnClick(1989)
        void toggleFollow() {
            // Reads the row's RoleTable and its adapter position at tap time. The position is used
            // later to redraw only this row when the reply arrives.
            followUser(FansInfo.fromRole(getData()), getAdapterPosition());
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> adapter, RoleTable roleTable, int position) {
            viewLayout.setRole(roleTable);
            tvName.setText(roleTable.getNickName());

            // The button state is rebuilt from RoleManager on every bind. Once followUser changes
            // the follow set, notifyItemChanged is enough to flip the label and style.
            boolean isFollowed = RoleManager.INSTANCE.isMyFollow(roleTable.guid);
            btnFocus.setText(isFollowed ? StringIds.common_unfollow : StringIds.common_follow);

            // Followed rows get a red 1 dp outline and red text. Other rows drop the outline and
            // use colour int -1, which is 0xFFFFFFFF, opaque white.
            if (isFollowed) {
                btnFocus.setStrokeColor(UIHelper.getColor(ColorIds.common_red));
                btnFocus.setStrokeWidth(UIHelper.DP1);
                btnFocus.setStrokeEnabled(true);
                btnFocus.setTextColor(UIHelper.getColor(ColorIds.common_red));
            } else {
                btnFocus.setStrokeEnabled(false);
                btnFocus.setTextColor(-1);
            }
        }
    }

    /**
     * Returns without sending anything when fansInfo or the friend-circle service is null.
     * Otherwise it picks the call from whether fansGuid is already followed. For example, an
     * unfollowed user triggers followUser; a reply with code 0 adds the guid, and the row is
     * redrawn with the unfollow label.
     */
    void followUser(FansInfo fansInfo, int position) {
        if (fansInfo == null) {
            return;
        }
        FriendCircleService friendCircleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);

        if (friendCircleService == null) {
            return;
        }
        showLoadingDialog(true);
        if (!RoleManager.INSTANCE.isMyFollow(fansInfo.fansGuid)) {
            friendCircleService.followUser(fansInfo, new IMSendResponseListener<FollowResponse>(
                    RecommandUserActivity.this) {
                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_FOLLOW;
                }

                @Override
                public void onResponse(@NonNull FollowResponse followResponse) {
                    // Only code 0 updates the follow set and redraws the row; any other code just
                    // closes the dialog.
                    if (followResponse.code == 0) {
                        RoleManager.INSTANCE.addFollow(fansInfo.fansGuid);
                        adapter.notifyItemChanged(position);
                    }
                    dismissDialogIfShowing();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogIfShowing();
                }
            });
        } else {
            friendCircleService.unfollowUser(fansInfo, new IMSendResponseListener<UnFollowResponse>(
                    RecommandUserActivity.this) {
                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_UNFOLLOW;
                }

                @Override
                public void onResponse(@NonNull UnFollowResponse unFollowResponse) {
                    // Only code 0 removes the guid from the follow set; the row is redrawn for any
                    // code.
                    if (unFollowResponse.code == 0) {
                        RoleManager.INSTANCE.removeFollow(fansInfo.fansGuid);
                    }
                    adapter.notifyItemChanged(position);
                    dismissDialogIfShowing();
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogIfShowing();
                }
            });
        }
    }
}
