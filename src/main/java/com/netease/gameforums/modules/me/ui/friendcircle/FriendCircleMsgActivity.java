package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageResponse;
import com.netease.gameforums.common.im.response.friendcircle.PostCircleMessageResponse;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.me.event.LiveDataBus;
import com.netease.gameforums.modules.me.navigation.MeNavigator;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

import app.ui.ids3.StringRes2;

import com.netease.jzpajzs.R;

import java.util.List;

/**
 * The message wall of the current role: its messages paged by read point, each opening its
 * answers; the comment box leaves a new message on the wall.
 */
public class FriendCircleMsgActivity extends NEBaseAppActivity {

    PullRefreshRecyclerView rvContent;
    CommentBox commentBox;
    SimpleRecyclerViewAdapter<CircleMessageInfo.Comment> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_circle_msg;
    }

    @Override
    protected void initView(View rootView) {
        setTitle(R.string.me_friend_message_title);
        rvContent = rootView.findViewById(R.id.rv_content);
        commentBox = rootView.findViewById(R.id.comment_box);
        rvContent.setMode(PullMode.ONLY_MORE);
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout pullRefreshLayout, RecyclerView recyclerView, int page) {
                loadMessages(page);
            }
        });
        adapter = new SimpleRecyclerViewAdapter<>(this);
        adapter.setHolder(InnerViewHolder.class);
        adapter.setOnItemClickListener((view, position, comment) ->
                MeNavigator.openFriendCircleMsgDetail(this, new FriendCircleMsgDetailActivity.Data(comment)));
        rvContent.setAdapter(adapter);

        commentBox.updateRoleLimit(RoleLimitCheckHelper.Type.FRIEND_CIRCLE);
        commentBox.setCommentListener(content -> {
            showLoading(true);
            InputChecker.INSTANCE.checkInput(String.valueOf(content), new MsgActivityInputCallback(this, content));
        });
        // An answer posted on the detail screen changes the answer counts shown here.
        LiveDataBus.INSTANCE.getCircleMsgLiveData().observe(this, guid -> loadMessages(0));

        showLoading(true);
        loadMessages(0);
    }

    void loadMessages(int page) {
        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        if (service == null) {
            rvContent.finishRefresh(false);
            hideLoading();
            return;
        }
        service.getMyCircleMessages(null, page, page == 0, new IMSendResponseListener<MyCircleMessageResponse>(this) {
            @Override
            public void onResponse(@NonNull MyCircleMessageResponse response) {
                List<CircleMessageInfo.Comment> comments = response.response == null ? null : response.response.comments;
                if (page == 0) {
                    adapter.updateData(comments);
                } else {
                    adapter.addMore(comments);
                }
                rvContent.checkListEmpty(comments);
                rvContent.setPage(page + ToolUtil.sizeOf(comments));
                rvContent.finishRefresh(false);
                hideLoading();
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_MSG;
            }

            @Override
            public void onError(Throwable t) {
                rvContent.finishRefresh(false);
                hideLoading();
            }
        });
    }

    /**
     * Entry point for MsgActivityInputCallback; text that fails the check is not sent.
     */
    public void onInputChecked(CharSequence content, InputChecker.CheckResult result) {
        FriendCircleService service = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        if (result == null || !result.isSuccess() || service == null) {
            UIHelper.toast(StringRes2.common_not_validate_input);
            hideLoading();
            return;
        }
        service.postCircleMessage(String.valueOf(content), RoleManager.INSTANCE.getCurRoleGuid(),
                new IMSendResponseListener<PostCircleMessageResponse>(this) {
                    @Override
                    public void onResponse(@NonNull PostCircleMessageResponse response) {
                        if (response.response != null) {
                            adapter.addData(0, response.response);
                            // An insert does not re-check the empty page, which an empty wall shows.
                            rvContent.updateEmptyState();
                            rvContent.getRecyclerView().scrollToPosition(0);
                        }
                        commentBox.clearInput();
                        hideLoading();
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_POST_MESSAGE;
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                    }
                });
    }

    static class InnerViewHolder extends BaseSimpleRecyclerViewHolder<CircleMessageInfo.Comment> {
        UserAvatarLayout viewAvatar = findViewById(R.id.view_avatar);
        TextView tvNick = findViewById(R.id.tv_nick);
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvContent = findViewById(R.id.tv_content);
        TextView tvCommentCount = findViewById(R.id.tv_comment_count);

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return R.layout.item_friend_circle_msg_detail_header;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleMessageInfo.Comment> adapter, CircleMessageInfo.Comment comment, int position) {
            viewAvatar.setRole(comment.sender);
            tvNick.setText(comment.sender == null ? "" : comment.sender.nickName);
            tvTime.setText(TimeUtil.longToTimeStr(TimeUtil.toMilliseconds(comment.time), "yyyy-MM-dd HH:mm"));
            tvContent.setText(comment.content);
            tvCommentCount.setText(StringUtil.getString(StringRes2.me_friend_message_detail_comment_count, comment.commentCount));
        }
    }
}
