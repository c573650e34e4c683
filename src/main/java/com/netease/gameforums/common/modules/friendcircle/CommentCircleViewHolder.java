/*
 * Binds one friend-circle comment into a recycler row, showing its nickname, time, content, gender
 * icon, like count and liked state. A tap on the like area marks the comment liked in the row at
 * once: it switches the icon, increments the count and plays a scale pulse. It then sends a like
 * request through FriendCircleApi with a listener that records the like in RoleManager. That
 * listener is built once per holder and observes the hosting activity's lifecycle so responses
 * after destruction are ignored. Each bind resets isFav from RoleManager, and while it is true
 * further taps do nothing.
 */
package com.netease.gameforums.common.modules.friendcircle;

import lib.base.common.res.ColorRes;
import lib.base.common.res.DrawableRes;
import app.res2.ViewIds;
import app.res2.StringRes2;
import lib.base.common.res.LayoutRes;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleCommentResponse;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.friendcircle.CommentInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.FriendCircleApi;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.emoji.widget.EmojiTextView;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.SpanUtil;
import com.netease.gameforums.ui.widget.layout.NELinearLayout;

public class CommentCircleViewHolder extends BaseMultiRecyclerViewHolder<CommentInfo> {
    /**
     * Field initializers run right after the super constructor call, so these lookups resolve
     * against the item view passed to it.
     */
    UserAvatarLayout viewAvatar = findViewById(ViewIds.view_avatar);
    TextView tvNick = findViewById(ViewIds.tv_nick);
    TextView tvTime = findViewById(ViewIds.tv_time);
    EmojiTextView tvContent = findViewById(ViewIds.tv_content);
    NELinearLayout layoutComment = findViewById(ViewIds.layout_comment);
    TextView tvStar = findViewById(ViewIds.tv_star);
    TextView tvReply = findViewById(ViewIds.tv_reply);
    ImageView ivGender = findViewById(ViewIds.iv_gender);
    ImageView ivFav = findViewById(ViewIds.iv_fav);

    /**
     * Assigned in the constructor, where it also gets the click listener that drives onFavClick.
     */
    View layoutFav;

    /**
     * True once the bound comment is liked; set from RoleManager on bind and by a tap, and it
     * blocks repeat likes.
     */
    private boolean isFav;
    /**
     * Created on the first tap and reused for every later pulse of this holder.
     */
    ValueAnimator valueAnimator;
    private ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animator is built with ofFloat, so each animated value is a Float applied to
            // both scale axes.
            Float value = (Float) animation.getAnimatedValue();
            ivFav.setScaleX(value);
            ivFav.setScaleY(value);
        }
    };

    public CommentCircleViewHolder(@NonNull View itemView) {
        super(itemView);

        layoutFav = findViewById(ViewIds.layout_fav);
        layoutFav.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFavClick();
                    }
                });
    }

    /**
     * Builds favCallback only when it is still null, so one listener serves every comment this
     * holder binds; lifecycleOwner may be null, and then the listener is never observed and
     * destroyed stays false.
     */
    private void initFavCallback() {
        Activity activity = ActivityUtil.getActivity(getContext());
        LifecycleOwner lifecycleOwner =
                ToolUtil.cast(activity, LifecycleOwner.class, null);

        if (favCallback == null) {
            favCallback = new BaseIMSendResponseListener<LikeCircleCommentResponse>() {
                // Set on ON_DESTROY; once true, the listener stops matching and drops responses.
                boolean destroyed;

                @Override
                public void onResponse(@NonNull LikeCircleCommentResponse response) {
                    if (destroyed) return;
                    NELog.i("LikeCircleCommentResponse", response);
                    // Records the server's like result in RoleManager, which onBindData later
                    // reads through hasLikeCircleComment.
                    RoleManager.INSTANCE.addFav(0, response.response);
                }

                @Override
                public boolean isMatch(Object response) {
                    if (destroyed) return false;

                    // Accepts LikeCircleCommentResponse, the type this listener is typed for.
                    return response instanceof LikeCircleCommentResponse;
                }

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    // Ties this listener to the comment-like IM message type.
                    return IMMessageType.CIRCLE_COMMENT_LIKE;
                }

                @Override
                public void onError(Throwable e) {
                    // Errors surface as a toast; unlike onResponse and isMatch this does not check
                    // destroyed.
                    UIHelper.toast(e.getMessage());
                }

                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // Unregistering on destroy stops the activity lifecycle from keeping a
                    // reference to this listener.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        destroyed = true;
                        source.getLifecycle().removeObserver(this);
                    }
                }

            };

            // Registration runs only when the listener is created, since this block sits inside
            // the null check.
            if (lifecycleOwner != null) {
                lifecycleOwner.getLifecycle().addObserver(favCallback);
            }
        }
    }

    private BaseIMSendResponseListener<LikeCircleCommentResponse> favCallback;

    /**
     * Applies the like to the row first and sends the request afterwards, so the UI does not wait
     * on the network.
     */
    private void onFavClick() {
        if (isFav) {
            return;
        }
        isFav = true;
        ivFav.setImageResource(DrawableRes.ic_has_fav);
        // Changes the bound CommentInfo itself, e.g. likeCount 4 becomes 5 and "5" is shown at
        // once.
        getData().likeCount = getData().likeCount + 1;
        tvStar.setText(String.valueOf(getData().likeCount));

        // A pulse already in progress is not restarted.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        } else {

            if (valueAnimator == null) {
                // Animates the scale 1 → 2 → 1 over 400 ms, so the icon swells to twice its size
                // and back.
                valueAnimator = ValueAnimator.ofFloat(1, 2, 1);
                valueAnimator.setDuration(400);
                valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                valueAnimator.addUpdateListener(listener);
            }

            valueAnimator.start();
        }

        // With no FriendCircleApi service registered, the row stays liked locally and no request
        // is sent.
        FriendCircleApi api = ModuleManager.INSTANCE.getService(FriendCircleApi.class);
        if(api == null) return;
        // Must run before likeComment so that favCallback is non-null when passed.
        initFavCallback();
        api.likeComment(getData().commentGuid, getData().commentUserGuid, favCallback);
    }


    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes.item_circle_comment;
    }

    /**
     * Cancelling here stops a pulse once the row leaves the window.
     */
    @Override
    protected void onDetachToWindow() {
        super.onDetachToWindow();
        if (valueAnimator != null) {
            valueAnimator.removeUpdateListener(listener);
            valueAnimator.cancel();
        }
    }


    /**
     * Common fields are filled first, then the nickname, content and gender icon are chosen by
     * commentType.
     */
    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<CommentInfo> baseRecyclerViewAdapter, CommentInfo commentInfo, int position) {
        tvTime.setText(TimeUtil.longToTimeStr(commentInfo.time,"yyyy-MM-dd HH:mm"));
        tvStar.setText(String.valueOf(commentInfo.likeCount));
        // Reloaded on every bind so a recycled holder reflects the new comment's liked state, not
        // the previous one's.
        isFav = RoleManager.INSTANCE.hasLikeCircleComment(commentInfo.commentGuid);
        ivFav.setImageResource(isFav ? DrawableRes.ic_has_fav : DrawableRes.ic_not_fav);

        // Type 0 shows the comment author; type 1 shows the replying user and wraps the content in
        // the common_reply string. Any other value leaves the nickname, content and gender icon
        // from the previous bind.
        switch (commentInfo.commentType) {
            case 0:
                tvNick.setText(commentInfo.commentUserNickName);
                tvContent.setText(commentInfo.content);
                // A gender of 1 selects the boy icon; every other value selects the girl icon.
                ivGender.setImageResource(commentInfo.gender == 1 ? DrawableRes.ic_gender_boy : DrawableRes.ic_gender_girl);

                break;
            case 1:
                tvNick.setText(commentInfo.replyUserNick);
                // Fills the common_reply template with the comment user's nickname and the
                // content.
                String content = StringUtil.getString(StringRes2.common_reply, commentInfo.commentUserNickName, commentInfo.content);
                tvContent.setText(content);

                ivGender.setImageResource(commentInfo.replyUserGender == 1
                        ? DrawableRes.ic_gender_boy : DrawableRes.ic_gender_girl);

                break;
        }

    }

    /**
     * Renders a sub comment as one line, the author's nickname, a full-width colon and the text,
     * with that prefix styled through SpanUtil in the text_black1 colour.
     */
    static class SubCommentViewHolder extends FillViewUtil.FillViewHolder<CommentInfo.SubCommentInfo> {
        private static final String FORMAT = "%s：%s";
        TextView tvSubComment = findViewById(ViewIds.tv_sub_comment);

        public SubCommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(CommentInfo.SubCommentInfo data, int position, boolean isTheSameViewType) {
            String nick = data.roleTable.getNickName();
            // e.g. nick "Ann" and content "hi" give "Ann：hi"; start receives exactly the "Ann："
            // prefix that FORMAT produces, so both must keep the same full-width colon.
            String content = String.format(FORMAT, nick, data.content);
            SpanUtil.StyledSpanBuilder styledSpanBuilder = SpanUtil.from(content)
                    .start(nick + "：");
            styledSpanBuilder.setTextColorRes(ColorRes.text_black1);
            styledSpanBuilder.applyTo(tvSubComment);
        }
    }


    /**
     * Item creator produced by FillViewUtil.simpleImpl from the SubCommentViewHolder class.
     */
    FillViewUtil.ItemCreator<CommentInfo.SubCommentInfo, SubCommentViewHolder> mListener = FillViewUtil.simpleImpl(SubCommentViewHolder.class);

}
