/*
 * Lists recommended friends and lets the user send a friend request to each one. initView sets up
 * the RecyclerView and an adapter that builds InnerViewHolder rows, then loads the list; the
 * title's right button reloads it. Loading fetches the recommendations, turns each into a
 * RoleTable, drops the current role and hands the rest to the adapter. A tap on a row's add button
 * goes through ModuleManager, AddFriendCallback and sendAddFriend, which switches the row to its
 * applied state on success.
 */
package com.netease.gameforums.modules.im.ui.recommand;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resource.ids.LayoutRes2;
import app.module.common.resource.ids.R2;
import app.resource.ids.StringRes2;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.im.response.friend.AddFriendResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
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
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.textview.NETextView;

import java.util.ArrayList;
import java.util.List;

public class RecommandFriendActivity extends NEBaseAppActivity {

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;

    /**
     * Created in initView; each successful load replaces its data.
     */
    SimpleRecyclerViewAdapter<RoleTable> adapter;

    /**
     * Example: three recommendations, one of them with the current role's guid, give two rows. A
     * null or empty list yields an empty list, which clears the adapter and updates the empty
     * view.
     */
    private void loadRecommendFriends() {
        showLoading(true);
        ApiClient.createService(AccountApi.class)
                .fetchRecommendRelations()
                .compose(createTransformer())
                .subscribe(new BaseSubscriber<ListData<FriendInfo>>() {
                    @Override
                    public void onNext(ListData<FriendInfo> friendInfoListData) {
                        List<FriendInfo> friends = friendInfoListData.getData();
                        List<RoleTable> userInfos = new ArrayList<>();
                        if (!ToolUtil.isEmpty(friends)) {
                            for (FriendInfo info : friends) {
                                RoleTable table = info.toRoleTable();
                                // TextUtils.equals also treats two null guids as equal, so such an
                                // entry is dropped too.
                                if (!TextUtils.equals(table.guid, RoleManager.INSTANCE.getCurRoleGuid())) {
                                    userInfos.add(table);
                                }
                            }
                        }
                        updateEmptyView(rvContent, userInfos);
                        adapter.updateData(userInfos);
                        hideLoading();
                    }

                    @Override
                    public void onFailure(ResponseException e, int code, String msg) {
                        // On failure, updateEmptyView gets null, and the adapter keeps whatever
                        // data it already had.
                        super.onFailure(e, code, msg);
                        hideLoading();
                        updateEmptyView(rvContent, null);
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return LayoutRes2.activity_recommand_friends;
    }

    @Override
    public void onTitleRightClick(View v) {
        loadRecommendFriends();
    }

    @Override
    protected void initView(View view) {
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        // The adapter is given the InnerViewHolder class and, through outher, this activity.
        adapter.setHolder(InnerViewHolder.class)
                .outher(this);
        rvContent.setAdapter(adapter);
        // Loaded only after the adapter is set, because onNext calls adapter.updateData.
        loadRecommendFriends();
    }

    /**
     * One recommended role. Binding fills in the avatar and name and resets the applied label and
     * add button; mTvRank is not set here.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {

        @BindView(R2.id.layout_avatar)
        UserAvatarLayout mLayoutAvatar;
        @BindView(R2.id.tv_user_name)
        TextView mTvUserName;
        @BindView(R2.id.tv_rank)
        TextView mTvRank;
        @BindView(R2.id.tv_has_apply)
        TextView mTvHasApply;
        @BindView(R2.id.tv_add_friend)
        NETextView mTvAddFriend;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes2.item_friend;
        }

        @OnClick(R2.id.tv_add_friend)
        void addFriend() {
            ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new AddFriendCallback(this));
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> baseRecyclerViewAdapter, RoleTable userInfo, int i) {

            // Both labels are reset on every bind, because a recycled holder may still show the
            // applied state from its previous row.
            mLayoutAvatar.setRole(userInfo);
            mTvUserName.setText(userInfo.getNickName());
            ViewUtil.setVisibilityAll(View.GONE, mTvHasApply);
            ViewUtil.setVisibilityAll(View.VISIBLE, mTvAddFriend);

        }

        /**
         * Sends the request for the role bound to this holder, using its guid and hallStub. A true
         * result shows the applied label and hides the add button as INVISIBLE, so the button
         * keeps its space. A false result or an error shows the default network-error toast.
         */
        public void sendAddFriend(FriendCircleService service) {
            service.addFriend(getData().guid, getData().hallStub, new IMSendResponseListener<AddFriendResponse>(getContext()) {
                @Override
                public void onResponse(@NonNull AddFriendResponse addFriendResponse) {
                    if (addFriendResponse.getResult()) {
                        ViewUtil.setVisibilityAll(View.VISIBLE, mTvHasApply);
                        ViewUtil.setVisibilityAll(View.INVISIBLE, mTvAddFriend);
                        UIHelper.toast(StringRes2.send_add_friend_success);
                    } else {
                        UIHelper.toast(StringRes2.net_error_default);
                    }
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.FRIEND_ADD;
                }

                @Override
                public void onError(Throwable e) {
                    UIHelper.toast(StringRes2.net_error_default);
                }
            });
        }
    }


}
