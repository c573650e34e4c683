/*
 * Lists the current user's fans, each row showing avatar, name, follow date and a follow/unfollow
 * button. initView shows a loading dialog and observes RoleManager's fans data, filling the
 * adapter from myFans on each change. A button tap goes from the row holder to switchFollow, which
 * asks the FollowService to follow or unfollow, depending on RoleManager's local follow state. On
 * a zero response code it updates that state and redraws the row, and every row's button style is
 * read from the same state.
 */
package com.netease.gameforums.modules.me.ui.other;

import app.ui.ids3.Colors;
import app.ui.ids3.Layouts;
import app.ui.ids3.StringRes2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.widget.NERecyclerView;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.im.response.friendcircle.FollowResponse;
import com.netease.gameforums.common.im.response.friendcircle.UnFollowResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.FansData;
import com.netease.gameforums.common.model.FansInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FollowService;
import com.netease.gameforums.ui.widget.textview.NETextView;

/**
 * 我的粉丝
 */
public class MyFansActivity extends NEBaseAppActivity {

    @BindView(2345)
    NERecyclerView rvContent;

    /**
     * Built in initView and used afterwards by the observer and by switchFollow, so both must run
     * only after initView.
     */
    SimpleRecyclerViewAdapter<FansInfo> fansAdapter;

    @Override
    public int getLayoutId() {
        return Layouts.activity_my_fans;
    }

    @Override
    protected void initView(View root) {
        // Every emission of the fans observer dismisses this dialog, including a null one.
        showLoadingDialog(true);

        rvContent.setLayoutManager(new LinearLayoutManager(this));

        fansAdapter = new SimpleRecyclerViewAdapter<>(this);
        // InnerViewHolder is a non-static inner class, so the adapter is given this activity as
        // the enclosing instance.
        fansAdapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(fansAdapter);

        RoleManager.INSTANCE.getFansInfo(this, new Observer<FansData>() {
            @Override
            public void onChanged(FansData data) {
                dismissDialogIfShowing();
                // With null data the adapter keeps whatever it shows, but the empty view still
                // gets null.
                if (data != null) {
                    fansAdapter.updateData(data.myFans());
                }
                updateEmptyView(rvContent, data == null ? null : data.myFans());

            }
        });
    }

    /**
     * position is taken at tap time and later redraws that row; a list update before the reply
     * arrives would redraw whichever item then holds that position.
     */
    void switchFollow(final FansInfo fansInfo, final int position) {
        // Both early returns happen before the loading dialog opens, so nothing is left to
        // dismiss.
        if (fansInfo == null) {
            return;
        }
        FollowService service = ModuleManager.INSTANCE.getService(FollowService.class);
        if (service == null) {
            return;
        }

        showLoadingDialog(true);

        // The choice comes from the local follow cache, not from the row's text: an uncached fan
        // is followed, a cached one unfollowed.
        if (!RoleManager.INSTANCE.isMyFollow(fansInfo.fansGuid)) {
            service.followUser(fansInfo, new IMSendResponseListener<FollowResponse>(this) {
                @Override
                public void onResponse(@NonNull FollowResponse response) {
                    // A code of 0 counts as success; only then is the cache updated and the row
                    // redrawn with the unfollow style.
                    if (response.code == 0) {
                        RoleManager.INSTANCE.addFollow(fansInfo.fansGuid);
                        fansAdapter.notifyItemChanged(position);
                    }
                    dismissDialogIfShowing();
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_FOLLOW;
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogIfShowing();
                }
            });
        } else {
            service.unfollowUser(fansInfo, new IMSendResponseListener<UnFollowResponse>(this) {
                @Override
                public void onResponse(@NonNull UnFollowResponse response) {
                    if (response.code == 0) {
                        RoleManager.INSTANCE.removeFollow(fansInfo.fansGuid);
                    }
                    // The row is redrawn whatever the code, so a failed unfollow is shown again
                    // from the unchanged cache.
                    fansAdapter.notifyItemChanged(position);
                    dismissDialogIfShowing();
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_UNFOLLOW;
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialogIfShowing();
                }
            });
        }
    }

    /**
     * Renders one FansInfo row and forwards the button tap to switchFollow of the enclosing
     * activity.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<FansInfo> {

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
            return Layouts.item_fans;
        }

        @OnClick(2048)
        void toggleFollow() {
            switchFollow(getData(), getAdapterPosition());
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<FansInfo> adapter, FansInfo model, int position) {
            // A missing userInfo sends "0" to parseAvatar rather than null; the second argument is
            // passed as 1.
            layoutAvatar.loadAvatar(RoleTable.parseAvatar(model.userInfo == null ? "0" : model.userInfo.icon),
                    1);
            tvName.setText(model.userInfo == null ? null : model.userInfo.nickName);

            // createTime is formatted as a day-only date, such as 2023-05-01, inside the
            // follow-time string.
            tvFollowTime.setText(StringUtil.getString(StringRes2.me_fans_follow_time,
                    TimeUtil.longToTimeStr(model.createTime, "yyyy-MM-dd")));

            // Redraws on notifyItemChanged read this again, so the button changes as soon as the
            // cache changes.
            boolean myFollow = RoleManager.INSTANCE.isMyFollow(model.fansGuid);
            btnFocus.setText(myFollow ? StringRes2.common_unfollow : StringRes2.common_follow);
            if (myFollow) {
                btnFocus.setBorderColor(UIHelper.getColor(Colors.common_red));
                btnFocus.setBorderWidth(UIHelper.DP1);
                btnFocus.setBorderEnabled(true);
                btnFocus.setTextColor(UIHelper.getColor(Colors.common_red));
            } else {
                // The unfollowed state only disables the border, so the color and width from a
                // reused followed row stay set but are not drawn.
                btnFocus.setBorderEnabled(false);
                btnFocus.setTextColor(Color.WHITE);
            }
        }
    }
}
