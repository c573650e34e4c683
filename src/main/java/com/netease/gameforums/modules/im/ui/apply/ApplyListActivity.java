package com.netease.gameforums.modules.im.ui.apply;

import app.resource.ids.StringRes2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.im.response.friend.AgreeFriendApplyResponse;
import com.netease.gameforums.common.im.response.friend.FriendApplyListResponse;
import com.netease.gameforums.common.im.response.friend.RejectFriendApplyResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.im.event.LiveDataBus;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.jzpajzs.R;

/**
 * Friend requests sent to the current role (ImRouter.openApplyList): each one can be accepted or
 * declined; an answered request leaves the list, and the contacts header's red dot follows
 * whether any are left.
 */
public class ApplyListActivity extends NEBaseAppActivity {

    RecyclerView rvContent;
    SimpleRecyclerViewAdapter<RoleTable> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_list;
    }

    @Override
    protected void initView(View view) {
        rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(adapter);
        ModuleManager.INSTANCE.getService(FriendCircleService.class).getFriendApplyList(new IMSendResponseListener<FriendApplyListResponse>(this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.FRIEND_APPLY_LIST;
            }

            @Override
            public void onResponse(@NonNull FriendApplyListResponse response) {
                adapter.updateData(response.roleTables);
                onAppliesChanged();
            }
        });
    }

    void onAppliesChanged() {
        updateEmptyView(rvContent, adapter.getDatas());
        LiveDataBus.INSTANCE.getApplyTipsLiveData().setData(!adapter.getDatas().isEmpty());
    }

    void onAnswered(RoleTable applicant, Boolean result) {
        if (Boolean.TRUE.equals(result)) {
            adapter.remove(applicant);
            onAppliesChanged();
        } else {
            UIHelper.toast(StringRes2.net_error_default);
        }
    }

    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {
        UserAvatarLayout layoutAvatar;
        TextView tvUserName;
        TextView tvRank;

        public InnerViewHolder(View itemView) {
            super(itemView);
            layoutAvatar = itemView.findViewById(R.id.layout_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvRank = itemView.findViewById(R.id.tv_rank);
            itemView.findViewById(R.id.btn_add_friend).setOnClickListener(v -> agree(getData()));
            itemView.findViewById(R.id.btn_cancel).setOnClickListener(v -> reject(getData()));
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_friend_apply;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> adapter, RoleTable role, int position) {
            layoutAvatar.setRole(role);
            tvUserName.setText(role.getNickName());
            tvRank.setText(role.getRankDetailName());
        }

        void agree(RoleTable applicant) {
            ModuleManager.INSTANCE.getService(FriendCircleService.class).agreeFriendApply(applicant.guid, new IMSendResponseListener<AgreeFriendApplyResponse>(getContext()) {
                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.FRIEND_AGREE_APPLY;
                }

                @Override
                public void onResponse(@NonNull AgreeFriendApplyResponse response) {
                    onAnswered(applicant, response.getResult());
                }
            });
        }

        void reject(RoleTable applicant) {
            ModuleManager.INSTANCE.getService(FriendCircleService.class).rejectFriendApply(applicant.guid, new IMSendResponseListener<RejectFriendApplyResponse>(getContext()) {
                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.REJECT_AGREE_APPLY;
                }

                @Override
                public void onResponse(@NonNull RejectFriendApplyResponse response) {
                    onAnswered(applicant, response.getResult());
                }
            });
        }
    }
}
