package com.netease.gameforums.modules.im.ui.facetoface;

import app.resource.ids.StringRes2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.netease.gameforums.baselib.helper.mapsdk.MapSDK;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.im.response.friend.AddFriendResponse;
import com.netease.gameforums.common.im.response.friend.NearFriendsResponse;
import com.netease.gameforums.common.im.response.friend.UpdateLocationResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.jzpajzs.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Face-to-face add friend (ImRouter.openFaceToFaceAddFriend): takes one location fix, tells the
 * chat server where this role is and lists the players nearest to it, each with an add button.
 * A fix that fails shows why, and no request goes out.
 */
public class FaceToFaceAddFriendActivity extends NEBaseAppActivity implements AMapLocationListener {
    /**
     * How many nearby players are asked for.
     */
    static final int NEAR_COUNT = 20;

    TextView tvDesc;
    SimpleRecyclerViewAdapter<RoleTable> adapter;
    final Set<RoleTable> appliedRoles = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_to_face;
    }

    @Override
    protected void initView(View view) {
        tvDesc = view.findViewById(R.id.tv_desc);
        RecyclerView rvContent = view.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(adapter);
        MapSDK.INSTANCE.getLocation(this);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            tvDesc.setText(getString(R.string.im_location_failed, location.getErrorInfo()));
            return;
        }
        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        service.updateLocation(NEAR_COUNT, location.getLatitude(), location.getLongitude(), new IMSendResponseListener<UpdateLocationResponse>(this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.UPDATE_LOCATION;
            }

            @Override
            public void onResponse(@NonNull UpdateLocationResponse response) {
            }
        });
        service.getNearFriends(NEAR_COUNT, location.getLatitude(), location.getLongitude(), new IMSendResponseListener<NearFriendsResponse>(this) {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.NEAR_FRIENDS;
            }

            @Override
            public void onResponse(@NonNull NearFriendsResponse response) {
                adapter.updateData(response.getResult());
            }
        });
    }

    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<RoleTable> {
        UserAvatarLayout layoutAvatar;
        TextView tvUserName;
        TextView tvRank;
        View tvHasApply;
        View tvAddFriend;

        public InnerViewHolder(View itemView) {
            super(itemView);
            layoutAvatar = itemView.findViewById(R.id.layout_avatar);
            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvHasApply = itemView.findViewById(R.id.tv_has_apply);
            tvAddFriend = itemView.findViewById(R.id.tv_add_friend);
            tvAddFriend.setOnClickListener(v -> addFriend(getData()));
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_friend;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<RoleTable> adapter, RoleTable role, int position) {
            layoutAvatar.setRole(role);
            tvUserName.setText(role.getNickName());
            tvRank.setText(role.getRankDetailName());
            boolean applied = appliedRoles.contains(role);
            tvHasApply.setVisibility(applied ? View.VISIBLE : View.GONE);
            tvAddFriend.setVisibility(applied ? View.INVISIBLE : View.VISIBLE);
        }

        void addFriend(RoleTable role) {
            ModuleManager.INSTANCE.getService(FriendCircleService.class).addFriend(role.guid, role.hallStub, new IMSendResponseListener<AddFriendResponse>(getContext()) {
                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.FRIEND_ADD;
                }

                @Override
                public void onResponse(@NonNull AddFriendResponse response) {
                    if (response.getResult()) {
                        appliedRoles.add(role);
                        tvHasApply.setVisibility(View.VISIBLE);
                        tvAddFriend.setVisibility(View.INVISIBLE);
                        UIHelper.toast(StringRes2.send_add_friend_success);
                    } else {
                        UIHelper.toast(StringRes2.net_error_default);
                    }
                }
            });
        }
    }
}
