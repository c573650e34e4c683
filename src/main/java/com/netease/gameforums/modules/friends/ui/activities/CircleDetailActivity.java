/*
 * Shows one friend-circle post with its paged comments and a comment box for new comments or
 * replies. isDataValid stores the intent Data, and loadData either shows the supplied circle or
 * fetches it by guid. showCircle then builds the adapter list as the circle header plus a loading
 * row, and loadComments(0) replaces that row. A send goes from onSend through checkAndSendComment
 * and the InputChecker to InputCheckCallback, then onInputChecked and sendComment. The title's
 * right button deletes the user's own circle through ServiceReadyCallback and performDelete, or
 * opens the report popup for someone else's circle.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import res.gameforums.modules.friends.main.R;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.netease.gameforums.baselib.other.baseadapter.AdapterItem;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.other.baseadapter.OnItemLongClickListener;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.base.NEBaseAppActivity;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentInfoResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleCommentResponse;
import com.netease.gameforums.common.im.response.friendcircle.CircleDetailResponse;
import com.netease.gameforums.common.im.response.friendcircle.DeleteCircleResponse;
import com.netease.gameforums.common.manager.InputChecker;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.friendcircle.CircleEmptyInfo;
import com.netease.gameforums.common.model.friendcircle.CircleLoadingInfo;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.FriendCircleApi;
import com.netease.gameforums.common.modules.friendcircle.CommentCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.FriendEmptyView;
import com.netease.gameforums.common.modules.friendcircle.viewholder.EmptyCircleViewHolder;
import com.netease.gameforums.common.modules.friendcircle.viewholder.LoadingCircleViewHolder;
import com.netease.gameforums.common.widget.comment.CommentBox;
import com.netease.gameforums.common.widget.comment.CommentSendListener;
import com.netease.gameforums.common.widget.dialog.BackInterceptDialog;
import com.netease.gameforums.common.widget.dialog.CommonAlertDialog;
import com.netease.gameforums.common.widget.popup.PopupReport;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.router.modules.FriendCircleService;
import com.netease.gameforums.ui.base.IntentData;
import com.netease.gameforums.ui.widget.pullrefresh.PullRefreshLayout;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.PullRefreshRecyclerView;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.config.PullMode;
import com.netease.gameforums.ui.widget.recyclerview.pullrefresh.listener.PullRefreshAdapter;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends NEBaseAppActivity<CircleDetailActivity.Data> {

    @BindView(R.id.rv_content)
    PullRefreshRecyclerView rvContent;

    @BindView(R.id.comment_box)
    CommentBox commentBox;

    @BindView(R.id.layout_content)
    View layoutContent;

    /**
     * Created in showCircle and null before it, so scrollToBottom and loadComments only work once
     * a circle has been shown.
     */
    private MultiRecyclerViewAdapter adapter;
    /**
     * List handed to the adapter; index 0 is always the circle header, and comment rows follow it.
     */
    private List<AdapterItem> items;

    /**
     * Cached lazily by getCircleService and cleared in onDestroy.
     */
    FriendCircleService circleService;

    /**
     * Set by showCircle; isOwnCircle reads its role and loadComments reads its guid.
     */
    private BaseCircleInfo currentCircle;

    /**
     * Built once on first use and then reused; its listener reads reportTarget when a report is
     * sent.
     */
    private PopupReport popupReport;
    /**
     * Assigned in isDataValid, which must run before loadData dereferences it.
     */
    private Data data;

    // Comment the open report popup refers to; null reports the circle itself
    @Nullable
    private CommentInfo reportTarget;

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_detail;
    }

    /**
     * The comment box's extra picks the request: a CommentInfo makes the send a reply to that
     * comment, and no CommentInfo makes it a comment on the circle.
     */
    private void sendComment(CharSequence content) {
        final CommentInfo commentInfo = ToolUtil.cast(commentBox.getExtra(), CommentInfo.class, null);
        IMSendResponseListener<CircleCommentResponse> listener = new IMSendResponseListener<CircleCommentResponse>() {
            @Override
            public void onResponse(@NonNull CircleCommentResponse response) {
                // A send counts as successful only with both a comment object and a circle guid;
                // otherwise the input is kept and only the dialog is closed.
                if (response.response != null && !TextUtils.isEmpty(response.circleGuid)) {
                    commentBox.clearInput();
                    if (adapter != null) {
                        // data.circleInfo is the same object as the shown header (see showCircle),
                        // so the header's count goes up too.
                        data.circleInfo.commentCount++;
                        // The loading and empty placeholder rows are dropped so the new comment
                        // does not sit next to them.
                        adapter.getDatas().remove(CircleLoadingInfo.INSTANCE);
                        adapter.getDatas().remove(CircleEmptyInfo.INSTANCE);
                        adapter.getDatas().add(response.response);
                        adapter.notifyDataSetChanged();
                        rvContent.finishRefresh(false);
                        // Brings the appended comment into view.
                        scrollToBottom();
                    }
                    // Published even when the adapter is null, so other observers of comment
                    // events still get the new comment.
                    LiveDataBus.INSTANCE.getCommentCircleLiveData().setValue(response);
                }
                // Closes the loading dialog opened in checkAndSendComment, on success or not.
                dismissDialogIfShowing();
            }

            @Override
            public IMMessageType onBindReceiveMessageType() {
                return IMMessageType.CIRCLE_COMMENT;
            }

            @Override
            public void onError(Throwable error) {
                dismissDialogIfShowing();
            }
        };
        if (commentInfo == null) {
            getCircleService().commentCircle(data.circleInfo, String.valueOf(content),
                    listener
            );
        } else {
            getCircleService()
                    .replyCircleComment(data.circleInfo, commentInfo, String.valueOf(content), listener);
        }
    }

    /**
     * The loading dialog stays open until performDelete's listener closes it. ServiceReadyCallback
     * receives the service from safeRun and hands it on.
     */
    private void deleteCircle() {
        showLoadingDialog(true);
        ModuleManager.INSTANCE.safeRun(FriendCircleService.class, new ServiceReadyCallback(this));
    }

    protected void scrollToBottom() {
        RecyclerView recyclerView = rvContent.getRecyclerView();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Aligns the last row to the top, for example position 4 in a five-row list. This assumes
        // a LinearLayoutManager and a built adapter.
        layoutManager.scrollToPositionWithOffset(adapter.getDatas().size() - 1, 0);
    }

    @Override
    protected void onDestroy() {
        // Drops the cached service so that a closed screen does not hold on to it.
        this.circleService = null;
        super.onDestroy();
    }

    @Override
    public void onTitleRightClick(View view) {
        // Own circle: confirm and delete it. Other circles: report the circle itself, since a null
        // target means the circle.
        if (isOwnCircle()) {
            CommonAlertDialog.createFromResources(
                    this, 0, R.string.common_dialog_delete_circle,
                    CommonAlertDialog.DialogMode.DIALOG_MODE_DEFAULT,
                    new BackInterceptDialog() {
                        @Override
                        public boolean shouldDismissOnPositive() {
                            deleteCircle();
                            // Returning true closes the dialog after the delete starts.
                            return true;
                        }
                    }
            ).show();
        } else {
            showReportDialog(null);
        }
    }

    private void checkAndSendComment(final CharSequence content) {
        // Returns before any dialog is shown, so a missing service leaves the UI unchanged.
        if (getCircleService() == null) {
            return;
        }
        // This dialog is closed by onInputChecked on rejection, or by sendComment's listener.
        showLoadingDialog(true);
        InputChecker.INSTANCE.checkInput(String.valueOf(content), new InputCheckCallback(this, content));
    }

    private boolean isOwnCircle() {
        // A circle without a role counts as someone else's, which shows the report icon.
        if (currentCircle != null && currentCircle.role != null) {
            return TextUtils.equals(currentCircle.role.guid, RoleManager.INSTANCE.getCurRoleGuid());
        }
        return false;
    }

    private void loadComments(final int page) {
        // Without the service, an empty row is appended while the loading row added by showCircle
        // stays.
        if (getCircleService() == null) {
            adapter.addData(CircleEmptyInfo.INSTANCE);
            return;
        }
        getCircleService()
                .getCircleCommentInfo(currentCircle.circleGuid, page, new IMSendResponseListener<CircleCommentInfoResponse>(this) {
                    @Override
                    public void onResponse(@NonNull CircleCommentInfoResponse response) {
                        // Page 0 swaps the placeholder for the first results, and later pages
                        // append.
                        if (page == 0) {
                            // The old size is taken before removal so the notified ranges match.
                            // For example, [circle, loading] gives a count of 2, so 1 row is
                            // removed at position 1; three comments then make a size of 4, so 3
                            // rows are inserted at position 1.
                            int oldCount = adapter.getDatas().size();
                            adapter.getDatas().remove(CircleLoadingInfo.INSTANCE);
                            if (ToolUtil.isEmpty(response.response)) {
                                adapter.getDatas().add(CircleEmptyInfo.INSTANCE);
                            } else {
                                adapter.getDatas().addAll(response.response);
                            }
                            // The rows after the circle header at position 0 are replaced; the
                            // header itself is not rebound.
                            adapter.notifyItemRangeRemoved(1, oldCount - 1);
                            adapter.notifyItemRangeInserted(1, adapter.getDatas().size() - 1);
                        } else {
                            // Later pages are appended after the rows already shown.
                            adapter.addMore(response.response);
                        }
                        rvContent.checkListEmpty(response.response);
                        rvContent.addPage(ToolUtil.sizeOf(response.response));
                        rvContent.finishRefresh(false);
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_DETAIL_COMMENT_LIST;
                    }

                    @Override
                    public void onError(Throwable error) {
                        // On a failed first page the loading row is dropped, scroll loading is
                        // turned off so no more pages are requested, and an empty row is appended.
                        // A failed later page also appends an empty row after the existing
                        // comments.
                        if (page == 0) {
                            adapter.getDatas().remove(CircleLoadingInfo.INSTANCE);
                        }
                        rvContent.setScrollLoadEnabled(false);
                        adapter.addData(CircleEmptyInfo.INSTANCE);
                        rvContent.finishRefresh(false);
                    }
                });
    }

    @Override
    protected boolean isDataValid(@Nullable Data bundleData) {
        // Stored before validation, even when null.
        data = bundleData;
        if (bundleData == null) {
            return false;
        }
        // Valid when there is either a circle object or a non-empty guid.
        return bundleData.circleInfo != null || !TextUtils.isEmpty(bundleData.circleGuid);
    }

    @Override
    protected void loadData(View contentView) {
        // A supplied circle object wins over a guid, so no fetch is needed.
        if (data.circleInfo != null) {
            showCircle(data.circleInfo);
        } else if (StringUtil.noEmpty(data.circleGuid)) {
            FriendCircleApi service = ModuleManager.INSTANCE.getService(FriendCircleApi.class);
            // When the module is missing, the error view is shown and no request is sent.
            if (service == null) {
                UIHelper.toast(R.string.im_connect_error);
                showErrorView(layoutContent, null);
                return;
            }
            showLoadingDialog(true);
            service.getCircleDetail(data.circleGuid, new IMSendResponseListener<CircleDetailResponse>(this) {
                @Override
                public void onResponse(@NonNull CircleDetailResponse response) {
                    // Closed before either outcome, so a null body still clears the dialog.
                    dismissDialogIfShowing();
                    if (response.response != null) {
                        showCircle(response.response);
                    } else {
                        UIHelper.toast(R.string.im_connect_error);
                        showErrorView(layoutContent, null);
                    }
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_DETAIL;
                }

                @Override
                public void onError(Throwable error) {
                    UIHelper.toast(R.string.im_connect_error);
                    showErrorView(layoutContent, null);
                    dismissDialogIfShowing();
                }
            });
        } else {
            UIHelper.toast(R.string.im_connect_error);
            showErrorView(layoutContent, null);
        }
        // Runs on every branch, including the error branches.
        commentBox.updateRoleLimit(RoleLimitCheckHelper.Type.FRIEND_CIRCLE);
    }

    private void showCircle(BaseCircleInfo circle) {
        currentCircle = circle;
        // Comment, report and delete requests read the circle from the intent data
        data.circleInfo = circle;
        if (titleBarView != null) {
            // The icon matches onTitleRightClick: delete for the user's own circle, report for
            // others.
            titleBarView.setRightIconRes(isOwnCircle() ? res.gameforums.modules.common.R.drawable.ic_delete_white
                    : res.gameforums.modules.common.R.drawable.ic_report);
        }
        // Starts as [circle, loading]; loadComments relies on the header staying at position 0.
        items = new ArrayList<>();
        items.add(circle);
        items.add(CircleLoadingInfo.INSTANCE);
        adapter = new MultiRecyclerViewAdapter(this, items);
        // Shared circle holders are registered first, then holders for the comment, empty and
        // loading row types.
        Define.appendCircleHolders(adapter);
        adapter.appendHolder(CommentCircleViewHolder.class, CommentInfo.TYPE_COMMENT).appendHolder(CommentEmptyViewHolder.class, BaseCircleInfo.TYPE_EMPTY)
                .appendHolder(LoadingCircleViewHolder.class, BaseCircleInfo.TYPE_LOADING);
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position, Object item) {
                // Only comment rows are reported on long press; other rows return false, so the
                // press is not consumed.
                if (item instanceof CommentInfo) {
                    showReportDialog((CommentInfo) item);
                    return true;
                }
                return false;
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (item instanceof CommentInfo) {
                    CommentInfo info = (CommentInfo) item;
                    // A commentType of 0 addresses the commenter's nickname; any other type
                    // addresses the reply user's nickname.
                    String name = (info.commentType == 0) ? info.commentUserNickName : info.replyUserNick;
                    // Tapping the user's own comment changes neither the hint nor the reply
                    // target.
                    if (TextUtils.equals(info.commentUserGuid, RoleManager.INSTANCE.getCurRoleGuid())) {
                        return;
                    }
                    commentBox.setHint(StringUtil.getString(res.gameforums.modules.common.R.string.common_reply,
                            name,
                            ""
                            )
                    );
                    // This makes the next send a reply to this comment.
                    commentBox.setExtra(info);
                    commentBox.hideInputKeyboard();
                } else if (item instanceof BaseCircleInfo) {
                    commentBox.setHint(StringUtil.getString(R.string.common_hint_comment));
                    commentBox.setExtra(null);
                    commentBox.hideInputKeyboard();
                }
            }
        });
        // Only load-more is enabled; the page number it supplies goes straight to loadComments.
        rvContent.setMode(PullMode.ONLY_MORE);
        rvContent.setDataLoader(new PullRefreshAdapter() {
            @Override
            public void onLoadMore(PullRefreshLayout layout, RecyclerView recyclerView, int page) {
                loadComments(page);
            }
        });
        rvContent.setAdapter(adapter);
        commentBox.setCommentListener(new CommentSendListener() {
            @Override
            public void onSend(CharSequence content) {
                // Empty input is rejected before any input check or dialog.
                if (TextUtils.isEmpty(content)) {
                    UIHelper.toast(R.string.common_input_empty);
                    return;
                }
                checkAndSendComment(content);
            }
        });
        // Loads the first page into the loading row set up above.
        loadComments(0);
    }

    /**
     * Can return null if the module is unavailable, so every caller checks the result. A null
     * result is not cached, so the next call tries again.
     */
    private FriendCircleService getCircleService() {
        if (circleService != null) {
            return circleService;
        }
        circleService = ModuleManager.INSTANCE.getService(FriendCircleService.class);
        return circleService;
    }

    public void onInputChecked(CharSequence content, InputChecker.CheckResult checkResult) {
        // A null check result is treated as a rejection.
        if (checkResult != null && checkResult.isSuccess()) {
            sendComment(content);
        } else {
            UIHelper.toast(R.string.common_not_validate_input);
            dismissDialogIfShowing();
        }
    }

    public void performDelete(FriendCircleService service) {
        // Reads the circle that showCircle stored in the intent data.
        final BaseCircleInfo circleInfo = data.circleInfo;
        showLoading();
        service.deleteCircle(circleInfo,
                new IMSendResponseListener<DeleteCircleResponse>(this) {
                    @Override
                    public void onResponse(@NonNull DeleteCircleResponse response) {
                        dismissDialogIfShowing();
                        UIHelper.toast(R.string.common_delete_success);
                        // On success, the deleted circle is published to observers and the screen
                        // closes; on error the screen stays open with a toast.
                        LiveDataBus.INSTANCE.getDeleteCircleLiveData().setValue(response.response);
                        finish();
                    }

                    @Override
                    public IMMessageType onBindReceiveMessageType() {
                        return IMMessageType.CIRCLE_DELETE;
                    }

                    @Override
                    public void onError(Throwable error) {
                        dismissDialogIfShowing();
                        UIHelper.toast(R.string.common_delete_failed);
                    }
                }
        );
    }

    private void showReportDialog(@Nullable CommentInfo commentInfo) {
        // Kept in a field because the popup and its listener are built once, so a reused popup
        // reports the most recent target.
        reportTarget = commentInfo;
        if (popupReport == null) {
            popupReport = new PopupReport(this);
            popupReport.setReportListener(new PopupReport.ReportListener() {
                @Override
                public void onReport(List<String> reasons) {
                    reportComment(reportTarget, reasons);
                }
            });
        }
        popupReport.showPopupWindow();
    }

    private void reportComment(@Nullable CommentInfo commentInfo, List<String> reasons) {
        if (getCircleService() == null) {
            return;
        }
        // A non-null comment reports that comment; null reports the circle.
        if (commentInfo != null) {
            getCircleService().reportComment(data.circleInfo, commentInfo, reasons);
        } else {
            getCircleService().reportCircle(data.circleInfo, reasons);
        }
        // The report calls take no listener, so the success toast appears without waiting for any
        // reply.
        UIHelper.toast(R.string.common_commit_success);
    }

    /**
     * Empty-comments row with comment-specific text; the cast requires its item view to be a
     * FriendEmptyView.
     */
    public static class CommentEmptyViewHolder extends EmptyCircleViewHolder {

        public CommentEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            ((FriendEmptyView) itemView).setEmptyText(res.gameforums.modules.common.R.string.friend_comment_empty);
        }

    }

    /**
     * Intent payload; isDataValid requires circleInfo or a non-empty circleGuid. The setters
     * return this, so they can be chained.
     */
    public static class Data extends IntentData {

        BaseCircleInfo circleInfo;

        String circleGuid;

        public Data setCircleGuid(String circleGuid) {
            this.circleGuid = circleGuid;
            return this;
        }

        public Data setCircleInfo(BaseCircleInfo circleInfo) {
            this.circleInfo = circleInfo;
            return this;
        }
    }
}
