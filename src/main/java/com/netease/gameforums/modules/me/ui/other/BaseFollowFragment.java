/*
 * Base for fragments that list users with a follow button. InnerViewHolder draws one FansInfo row,
 * and the button shows "unfollow" or "follow" depending on RoleManager.isMyFollow. A button tap
 * calls toggleFollowState, which asks FriendCircleService to follow or unfollow that user. When
 * the server returns code 0, RoleManager's local follow set is updated. Subclasses then redraw the
 * row through refreshItem. A loading dialog stays up from the request until a response or an error
 * arrives.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.res.ui.ids.me.ColorRes;
import app.res.ui.ids.me.LayoutIds;
import app.ui.ids3.StringRes2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppFragment;
import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.textview.NETextView;

public abstract class BaseFollowFragment extends NEBaseAppFragment {

    /**
     * Called from the request callbacks with the adapter position taken at tap time;
     * implementations should redraw just that row.
     */
    protected abstract void refreshItem(int position);

    protected class InnerViewHolder extends BaseSimpleRecyclerViewHolder<FansInfo> {
        @BindView(2190)
        UserAvatarLayout layoutAvatar;
        @BindView(2532)
        TextView tvName;
        @BindView(2501)
        TextView tvFollowTime;
        @BindView(2048)
        NETextView btnFocus;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_fans_followed;
        }

        @OnClick(2048)
        void toggleFollow() {
            // The position is read when the tap happens and passed into the async callbacks, so it
            // refers to where the row was at that moment.
            FansInfo user = (FansInfo)this.getData();
            int position = getAdapterPosition();
            toggleFollowState(user, position);
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<FansInfo> adapter, FansInfo data, int position) {
            layoutAvatar.loadAvatar(RoleTable.parseAvatar(data.userInfo.icon), 1);
            tvName.setText(data.userInfo.nickName);
            tvFollowTime.setText(StringUtil.getString(StringRes2.me_fans_follow_time, TimeUtil.longToTimeStr(data.createTime, "yyyy-MM-dd")));

            // Button state comes from RoleManager's local follow set, so redrawing a row after
            // addFollow or removeFollow flips the button.
            boolean hasFollow = RoleManager.INSTANCE.isMyFollow(data.fansGuid);

            btnFocus.setText(hasFollow ? StringRes2.common_unfollow : StringRes2.common_follow);
            // Followed users get a red outline with red text; the rest get a solid red button with
            // white text.
            if (hasFollow) {
                btnFocus.setStrokeColor(UIHelper.getColor(ColorRes.common_red));
                btnFocus.setStrokeWidth(UIHelper.DP1);
                btnFocus.setHollow(true);

                btnFocus.setTextColor(UIHelper.getColor(ColorRes.common_red));
            } else {
                btnFocus.setHollow(false);
                btnFocus.setSolidColor(UIHelper.getColor(ColorRes.common_red));
                btnFocus.setTextColor(Color.WHITE);
            }
        }
    }


    /**
     * Returns without showing the dialog when the user is null or the service is unavailable, so
     * there is nothing to dismiss.
     */
    void toggleFollowState(FansInfo user, int position) {
        if (user == null) {
            return;
        }

        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        if (service == null) {
            return;
        }

        showLoadingDialog(true);

        // The request type depends on the current local follow state: not followed sends a follow,
        // followed sends an unfollow.
        if (!RoleManager.INSTANCE.isMyFollow(user.fansGuid)) {
            service.followUser(user, new IMSendResponseListener<FollowResponse>(this) {
                @Override
                public void onResponse(@NonNull FollowResponse response) {
                    // Only code 0 changes local state and redraws the row; the dialog is dismissed
                    // whatever the code.
                    if (response.code == 0) {
                        RoleManager.INSTANCE.addFollow(user.fansGuid);
                        refreshItem(position);
                    }
                    dismissDialogIfShowing();
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    // Returns the IM message type tied to a follow request.
                    return IMMessageType.CIRCLE_FOLLOW;
                }

                // On error nothing local changes; only the dialog closes.
                @Override
                public void onError(Throwable error) {
                    dismissDialogIfShowing();
                }
            });
        } else {
            service.unfollowUser(user, new IMSendResponseListener<UnFollowResponse>(this) {
                @Override
                public void onResponse(@NonNull UnFollowResponse response) {
                    // Code 0 removes the user from the local follow set.
                    if (response.code == 0) {
                        RoleManager.INSTANCE.removeFollow(user.fansGuid);
                    }
                    // On this path the row is redrawn whatever the code, so it shows the current
                    // local state.
                    refreshItem(position);
                    dismissDialogIfShowing();
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    // Returns the IM message type tied to an unfollow request.
                    return IMMessageType.CIRCLE_UNFOLLOW;
                }

                @Override
                public void onError(Throwable error) {
                    dismissDialogIfShowing();
                }
            });
        }
    }
}
