/*
 * Shows the like notifications for the current role as a recycler list and opens the liked circle
 * post when a row is tapped. bindAdapter sets the row holder and the tap handling on the adapter
 * it receives. Data arriving in onNotifyInfoReceived replaces the adapter's rows with the like
 * entries. Each row is drawn by InnerViewHolder, which fills in the liker's avatar, nickname and
 * time, and a styled line quoting the liked content.
 */
package com.netease.gameforums.modules.im.ui.message;

import app.lib.core.module.res.ColorRes;
import app.resource.ids.LayoutRes2;
import app.resource.ids.StringRes2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.FriendCircleNavigator;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.utils.SpanUtil;

/**
 * 点赞消息
 */
public class StarMessageFragment extends BaseCircleMessageFragment<CircleMessageNotifyInfo.DetailInfo> {


    /**
     * Rows use InnerViewHolder. A tap opens the liked circle post through the FriendCircleNavigator
     * that ModuleManager.safeRun passes to the lambda.
     */
    @Override
    protected void bindAdapter(SimpleRecyclerViewAdapter<CircleMessageNotifyInfo.DetailInfo> adapter) {
        adapter.setHolder(InnerViewHolder.class);
        // The post opens only when safeRun invokes the lambda. The lambda casts the callback it
        // receives to FriendCircleNavigator before handing it to openCircleDetail.
        adapter.setOnItemClickListener((view, postion, detailInfo) -> ModuleManager.INSTANCE
                .safeRun(FriendCircleNavigator.class,
                        callback -> openCircleDetail(view, detailInfo, (FriendCircleNavigator) callback)));
    }

    @Override
    public CharSequence getTitleText() {
        return StringUtil.getString(StringRes2.im_home_message_fun_star);
    }

    /**
     * The post guid comes from casting circleInfo to BaseCircleInfo. The view only supplies the
     * Context for the navigator.
     */
    static void openCircleDetail(View view, CircleMessageNotifyInfo.DetailInfo detailInfo,
                                 FriendCircleNavigator callback) {
        callback.openCircleDetailByGuid(view.getContext(), ((BaseCircleInfo) detailInfo.circleInfo).circleGuid);
    }

    @Override
    protected void onNotifyInfoReceived(CircleMessageNotifyInfo notifyInfo) {
        // When likeData is missing, null is passed to updateData instead of returning early, so
        // the adapter is always told about the new data.
        adapter.updateData(notifyInfo.likeData == null ? null : notifyInfo.likeData.detailInfos);
    }

    /**
     * Row holder for one like entry. The bind call in the constructor fills the annotated fields,
     * so they are set before onBindData runs.
     */
    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<CircleMessageNotifyInfo.DetailInfo> {

        @BindView(2134)
        UserAvatarLayout layoutAvatar;
        @BindView(2397)
        TextView tvNick;
        @BindView(2419)
        TextView tvTime;
        @BindView(2375)
        TextView tvContent;
        @BindView(2379)
        TextView tvExtra;
        @BindView(2137)
        LinearLayout layoutContent;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutRes2.item_circle_message;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleMessageNotifyInfo.DetailInfo> adapter,
                               CircleMessageNotifyInfo.DetailInfo data,
                               int position) {
            // The current role's nickname goes into the quoted line. A missing role gives an empty
            // name rather than the text "null".
            RoleTable curRole = RoleManager.INSTANCE.getCurRole();
            layoutAvatar.setRole(data.user);
            // A null user shows an empty nickname, while the avatar layout still receives the null
            // user.
            tvNick.setText(data.user == null ? "" : data.user.getNickName());
            tvTime.setText(TimeUtil.commonTranslate(data.time));
            tvContent.setText(StringRes2.im_circle_msg_notify_circle_like);
            String extra = data.getContent();
            // With role nickname Me and content hello, the text is "@Me：hello". start(extra)
            // selects the content part that the grey color set below is applied to.
            SpanUtil.StyledSpanBuilder builder = SpanUtil.from("@" + (curRole != null ? curRole.nickName : "") + "：" + extra)
                    .start(extra);
            builder.setTextColorRes(ColorRes.color_6F7082);
            builder.applyTo(tvExtra);
        }
    }
}
