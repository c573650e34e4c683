/*
 * Shows one friend-circle comment as a header above a paged list of its replies, and lets the user
 * post a new reply. initView binds the header from the intent's comment, routes load-more to
 * loadComments and requests page 0; each page is fetched by the comment's commentGuid through a
 * FriendCircleService that is looked up on first use and cached once found. Posting runs
 * submitComment, then an asynchronous input check that calls back onInputChecked, then
 * postComment. postComment appends the returned reply, bumps the header's reply count and scrolls
 * to the bottom.
 */
package com.netease.gameforums.modules.me.ui.friendcircle;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.ui.generated.res.ids.LayoutIds;
import app.ui.ids3.StringRes2;

import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.BaseSimpleRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.SimpleRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.MyCircleMessageResponse;
import com.netease.gameforums.common.im.response.friendcircle.PostCircleMessageResponse;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.model.friendcircle.CircleMessageInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.emoji.widget.EmojiTextView;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.modules.me.event.LiveDataBus;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;

/**
 * 个人圈子父评论详情
 */
public class FriendCircleMsgDetailActivity extends NEBaseAppActivity<FriendCircleMsgDetailActivity.Data> {


    @BindView(R2.id.rv_content)
    PullRefreshRecyclerView rvContent;
    @BindView(R2.id.comment_box)
    CommentBox commentBox;

    /**
     * Kept between initView calls so the header is inflated only once; postComment also uses it to
     * bump the reply count.
     */
    private HeaderViewHolder headerViewHolder;

    SimpleRecyclerViewAdapter<CircleMessageInfo.Comment> commentAdapter;

    /**
     * Looked up from ModuleManager by loadComments or postComment; while the service is
     * unavailable it stays null, so each later call retries the lookup.
     */
    FriendCircleService circleService;

    Data data;

    @Override
    public int getLayoutResId() {
        return LayoutIds.activity_friend_circle_msg_detail;
    }

    @Override
    protected boolean validateData(@Nullable Data data) {
        // data is stored even when invalid. The method returns true only when both data and its
        // commentInfo exist, and initView and both requests read data.commentInfo without a null
        // check.
        this.data = data;
        return data != null && data.commentInfo != null;
    }

    @Override
    protected void initView(View rootView) {

        //头部
        if (headerViewHolder == null) {
            headerViewHolder = new HeaderViewHolder(ViewUtil.inflateLayout(this,
                    LayoutIds.item_friend_circle_msg_detail_header, rvContent, false));
        }

        // The parent comment is shown before any reply loads. The holder keeps this same object,
        // so later count changes are written into data.commentInfo.
        headerViewHolder.bindComment(data.commentInfo);
        rvContent.addHeaderView(headerViewHolder.itemView);
        rvContent.setEmptyHeight(UIHelper.dip2px(300.0F));
        rvContent.setEmptyAsItem(true);

        //加载
        rvContent.setMode(PullMode.ONLY_MORE);
        // Pull mode allows only loading more; the page number supplied by onLoadMore goes straight
        // to loadComments.
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout refreshLayout, RecyclerView recyclerView, int page) {
                loadComments(page);
            }
        });

        //设置adapter
        commentAdapter = new SimpleRecyclerViewAdapter<>(FriendCircleMsgDetailActivity.this, null);
        commentAdapter.setHolder(InnerViewHolder.class).outher(this);
        rvContent.setAdapter(commentAdapter);

        //触发刷新
        showLoading(true);
        // Page 0 is the first request: loadComments replaces the list for page 0 and appends for
        // any later page.
        loadComments(0);

        //评论box
        commentBox.updateRoleLimit(RoleLimitCheckHelper.Type.FRIEND_CIRCLE);
        commentBox.setCommentListener(this::submitComment);

    }

    /**
     * Requests one page of replies to the parent comment. The listener captures page, so on a
     * response it replaces the list for page 0 and appends for any other page. For example, page 2
     * returning 10 replies appends them, passes 10 to addPage and stops the load-more indicator.
     */
    void loadComments(int page) {
        if (circleService == null) {
            circleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }
        if (circleService == null) {
            // Without a service no request is sent; only the refresh indicator is stopped.
            rvContent.finishRefresh(false);
            return;
        }

        circleService.getMyCircleMessages(data.commentInfo.commentGuid, page, false,
                new IMSendResponseListener<MyCircleMessageResponse>(this) {
                    @Override
                    public void onResponse(@NonNull MyCircleMessageResponse response) {

                        if (page == 0) {
                            commentAdapter.updateData(response.response.comments);
                        } else {
                            commentAdapter.addMore(response.response.comments);
                        }
                        // The empty state and the page count are both updated from the same
                        // returned list before the indicators are stopped.
                        rvContent.checkListEmpty(response.response.comments);
                        rvContent.addPage(ToolUtil.sizeOf(response.response.comments));
                        rvContent.finishRefresh(false);
                        hideLoading();
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_MSG;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On failure of the first page the list is cleared; replies already
                        // loaded stay when a later page fails.
                        if (page == 0) {
                            commentAdapter.updateData(null);
                        }
                        rvContent.finishRefresh(false);
                        hideLoading();
                    }
                });
    }

    /**
     * Loading stays shown across the asynchronous input check. It is hidden by onInputChecked on
     * failure, or by postComment's outcome.
     */
    private void submitComment(CharSequence content) {
        showLoading(true);
        InputChecker.INSTANCE.checkInput(String.valueOf(content), new MsgDetailInputCallback(this, content));
    }

    /**
     * Called by MsgDetailInputCallback when the check ends. A null result counts as a failed
     * check: the user sees an invalid-input toast, and the loading started in submitComment is
     * hidden.
     */
    public void onInputChecked(CharSequence content, InputChecker.CheckResult result) {
        if (result != null && result.isSuccess()) {
            postComment(content);
        } else {
            UIHelper.toast(StringRes2.common_not_validate_input);
            hideLoading();
        }
    }

    /**
     * Sends the checked text as a reply to the parent comment's commentGuid. Each path hides the
     * loading shown by submitComment: a missing service, a response or an error.
     */
    private void postComment(CharSequence content) {

        if (circleService == null) {
            circleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        }

        if (circleService == null) {
            hideLoading();
            return;
        }

        circleService.postCircleMessage(String.valueOf(content), data.commentInfo.commentGuid, new IMSendResponseListener<PostCircleMessageResponse>() {
            @Override
            public void onResponse(@NonNull PostCircleMessageResponse response) {

                if (commentAdapter != null) {
                    // The response guid is published on the circle-message LiveData so its
                    // observers learn of the new reply.
                    LiveDataBus.INSTANCE.getCircleMsgLiveData().setValue(response.guid);
                    if (headerViewHolder != null) {
                        // For example, a header showing 3 replies now shows 4, and the comment
                        // object's commentCount becomes 4 too.
                        headerViewHolder.incrementCommentCount();
                    }

                    // The new reply is appended last, after any loaded pages, and the list then
                    // scrolls to it.
                    commentAdapter.addData(response.response);
                    ViewUtil.scrollToBottom(rvContent.getRecyclerView());
                }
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

    /**
     * Intent payload carrying the parent comment, whose commentGuid keys both loading replies and
     * posting a reply.
     */
    public static class Data extends IntentData {

        CircleMessageInfo.Comment commentInfo;

        public Data(CircleMessageInfo.Comment commentInfo) {
            this.commentInfo = commentInfo;
        }
    }

    /**
     * Plain holder for the header view, not a RecyclerView holder; the list shows its itemView
     * through addHeaderView.
     */
    static class HeaderViewHolder {

        final View itemView;

        CircleMessageInfo.Comment comment;

        @BindView(R2.id.view_avatar)
        UserAvatarLayout viewAvatar;
        @BindView(R2.id.tv_nick)
        TextView tvNick;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_content)
        EmojiTextView tvContent;
        @BindView(R2.id.tv_comment_count)
        TextView tvCommentCount;

        public HeaderViewHolder(View itemView) {
            this.itemView = itemView;
            ButterKnifeUtil.bind(this, itemView);
        }

        void bindComment(CircleMessageInfo.Comment comment) {

            // A null comment leaves the views and the stored comment unchanged.
            if (comment == null) {
                return;
            }

            this.comment = comment;

            viewAvatar.setRole(comment.sender);

            // A missing sender shows an empty nickname, while the avatar still receives the null
            // sender.
            tvNick.setText(comment.sender == null ? "" : comment.sender.nickName);
            // comment.time is passed through TimeUtil.toMilliseconds before it is formatted as
            // year-month-day hours:minutes.
            tvTime.setText(TimeUtil.longToTimeStr(TimeUtil.toMilliseconds(comment.time), "yyyy-MM-dd HH:mm"));
            tvContent.setText(comment.content);

            tvCommentCount.setText(StringUtil.getString(StringRes2.me_friend_message_detail_comment_count, comment.commentCount));
        }

        /**
         * Does nothing until bindComment has stored a comment. The pre-increment writes the new
         * count into the comment object before showing it, so the count survives a later rebind.
         */
        void incrementCommentCount() {
            if (comment != null) {
                int count = ++comment.commentCount;
                tvCommentCount.setText(StringUtil.getString(StringRes2.me_friend_message_detail_comment_count, count));
            }
        }
    }

    /**
     * Row holder for one reply, handed to the adapter through setHolder; as an inner class, each
     * instance needs an enclosing activity.
     */
    class InnerViewHolder extends BaseSimpleRecyclerViewHolder<CircleMessageInfo.Comment> {

        @BindView(R2.id.view_avatar)
        UserAvatarLayout viewAvatar;
        @BindView(R2.id.tv_nick)
        TextView tvNick;
        @BindView(R2.id.tv_time)
        TextView tvTime;
        @BindView(R2.id.tv_content)
        EmojiTextView tvContent;
        @BindView(R2.id.tv_reply)
        TextView tvReply;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ButterKnifeUtil.bind(this, itemView);
        }

        @Override
        public int inflateLayoutResourceId() {
            return LayoutIds.item_friend_circle_msg_detail_sub_comment;
        }

        @Override
        public void onBindData(@NonNull BaseRecyclerViewAdapter<CircleMessageInfo.Comment> recyclerViewAdapter,
                               CircleMessageInfo.Comment comment, int position) {

            viewAvatar.setRole(comment.sender);

            tvNick.setText(comment.sender == null ? "" : comment.sender.nickName);
            tvTime.setText(TimeUtil.longToTimeStr(TimeUtil.toMilliseconds(comment.time), "yyyy-MM-dd HH:mm"));
            tvContent.setText(comment.content);

            // The first four fields match the header; instead of a count, each row shows a fixed
            // reply label.
            tvReply.setText(StringRes2.me_friend_message_reply);
        }
    }
}
