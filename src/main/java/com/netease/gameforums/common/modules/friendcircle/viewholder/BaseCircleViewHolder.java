/*
 * Renders one friend-circle post in a recycler list: a shared header (avatar, nickname, time,
 * text, topic tags) and a comment/like/share bar, while subclasses supply the content area through
 * a ViewStub. onBindData runs bindSuper and then onBindContent, so counters and like state are
 * reset from the data before the subclass fills its part. A like tap flips isFav, updates the
 * count and plays a scale animation at once, and FavRunnable sends the request 500 ms after the
 * last accepted tap. LiveDataBus observers tied to the activity lifecycle keep the like state and
 * share count in step with the same post shown in other holders.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res2.Drawables;
import app.res2.Layouts;
import app.res2.ViewIds;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.baselib.other.baseadapter.OnItemClickListener;
import com.netease.gameforums.baselib.utils.ActivityUtil;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.helper.RoleLimitCheckHelper;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.im.response.friendcircle.LikeCircleResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.model.LikeCircleEvent;
import com.netease.gameforums.common.model.ShareCircleEvent;
import com.netease.gameforums.common.model.friendcircle.BaseCircleInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.FriendCircleApi;
import com.netease.gameforums.common.modules.circle.FriendCircleNavigator;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.emoji.widget.EmojiTextView;
import com.netease.gameforums.ui.utils.FillViewUtil;
import com.netease.gameforums.ui.utils.ViewUtil;
import com.netease.gameforums.ui.widget.layout.FlowLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;

/**
 * Base holder for every post type; it also acts as the FillViewUtil item creator for topic tags
 * and is Clearable.
 */
public abstract class BaseCircleViewHolder<T extends BaseCircleInfo> extends BaseMultiRecyclerViewHolder<T>
        implements FillViewUtil.ItemCreator<String, BaseCircleViewHolder.TagViewHolder>, Clearable {

    protected final String TAG = this.getClass().getSimpleName();

    @BindView(R.id.view_avatar)
    UserAvatarLayout viewAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    EmojiTextView tvContent;
    @BindView(R.id.layout_tag)
    FlowLayout layoutTag;
    @BindView(R.id.iv_comment)
    ImageView ivComment;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.iv_fav)
    ImageView ivFav;
    @BindView(R.id.tv_fav_count)
    TextView tvFavCount;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.stub_content)
    ViewStub stubContent;
    @BindView(R.id.layout_content)
    LinearLayout layoutContent;
    @BindView(R.id.divider_bottom)
    View dividerBottom;
    @BindView(R.id.divider_top)
    View dividerTop;
    @BindView(R.id.layout_comment)
    LinearLayout layoutComment;
    @BindView(R.id.layout_fav)
    LinearLayout layoutFav;
    @BindView(R.id.layout_share)
    LinearLayout layoutShare;

    /**
     * Created on the first accepted like tap and reused for later taps on this holder.
     */
    ValueAnimator valueAnimator;
    /**
     * Created once per holder and posted with a delay, so the request reads isFav when it runs,
     * not when the user tapped.
     */
    FavRunnable favRunnable;
    /**
     * The holder's current like state: set from RoleManager in bindSuper, toggled by taps and
     * overwritten by LikeCircleEvent from other holders.
     */
    boolean isFav;

    /**
     * Inner, not static, so it can reach the enclosing holder's isTagClickAble.
     */
    class TagViewHolder extends FillViewUtil.FillViewHolder<String> implements View.OnClickListener {
        NETextView tvTag;
        TagViewHolder(View itemView) {
            super(itemView);
            tvTag = (NETextView) findViewById(ViewIds.tv_tag);
            tvTag.setOnClickListener(this);
            // A click on the item view outside the text opens the topic list for the bound tag
            // string and does not check isTagClickAble.
            itemView.setOnClickListener(v ->
                    ModuleManager.INSTANCE.getService(FriendCircleNavigator.class).openTopicList(itemView.getContext(), getData()));
        }

        @Override
        public void onClick(View v) {
            if (!isTagClickAble()) {
                return;
            }
            // The navigator is reached through ModuleManager.safeRun with a TagHolderCallback
            // around this tag holder; openTagPage below opens the list using the text shown.
            ModuleManager.INSTANCE.safeRun(FriendCircleNavigator.class, new TagHolderCallback(this));
        }

        @Override
        public void onBindData(String data, int position, boolean hasCallbacked) {
            tvTag.setText(data);
        }

        public void openTagPage(FriendCircleNavigator callback) {
            callback.openTopicList(itemView.getContext(), tvTag.getText().toString());
        }
    }

    public BaseCircleViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnifeUtil.bind(this, itemView);
        // The listener is set before the inflate call below so that onContentInflated also runs
        // for that inflation.
        stubContent.setOnInflateListener((stub, inflated) -> onContentInflated(stub, inflated));
        // The stub is inflated here only when no layout was set on it in XML; contentLayoutId and
        // onContentInflated are then called from this constructor, before subclass fields are set,
        // so overrides must not rely on those fields.
        if (stubContent.getLayoutResource() == 0) {
            stubContent.setLayoutResource(contentLayoutId());
            stubContent.inflate();
        }

        // onApplyDividerPosition is also called during construction; the three cases cover every
        // DividerPosition value, so no default branch is needed.
        switch (onApplyDividerPosition()) {
            case ON_BOTTOM: {
                ViewUtil.setVisibilityAll(View.VISIBLE, dividerBottom);
                ViewUtil.setVisibilityAll(View.GONE, dividerTop);
                break;
            }
            case ON_TOP: {
                ViewUtil.setVisibilityAll(View.VISIBLE, dividerTop);
                ViewUtil.setVisibilityAll(View.GONE, dividerBottom);
                break;
            }
            case NONE:
                ViewUtil.setVisibilityAll(View.GONE, dividerTop, dividerBottom);
        }
        // Owner is null when the context's activity is not a LifecycleOwner; then neither observer
        // is registered and this holder gets no like or share updates from others.
        LifecycleOwner owner = ToolUtil.cast(ActivityUtil.getActivity(itemView.getContext()), LifecycleOwner.class, null);
        if (owner != null) {
            LiveDataBus.INSTANCE.getLikeCircleLiveData().observe(owner, new Observer<LikeCircleEvent>() {
                @Override
                public void onChanged(LikeCircleEvent likeCircleEvent) {
                    if (likeCircleEvent == null || getData() == null) {
                        return;
                    }
                    // Events whose tag equals this holder's hashCode are skipped, and so are
                    // events for other posts; the same number is passed to RoleManager.addFav and
                    // removeFav below.
                    if (likeCircleEvent.tag == BaseCircleViewHolder.this.hashCode() || !TextUtils.equals(getData().circleGuid, likeCircleEvent.circleGuid)) {
                        return;
                    }
                    isFav = likeCircleEvent.isFav;
                    // A visible holder updates icon and count through updateFavClick; a recycled
                    // one changes only the count stored in the data, for example startCount 3
                    // becomes 4 on a like, and 0 stays 0 on an unlike because of Math.max.
                    if (!isRecycled()) {
                        updateFavClick();
                    } else {
                        if (isFav) {
                            getData().startCount = getData().startCount + 1;
                        } else {
                            getData().startCount = Math.max(0, getData().startCount - 1);
                        }
                    }
                }
            });
            LiveDataBus.INSTANCE.getShareCircleLiveData().observe(owner, new Observer<ShareCircleEvent>() {
                @Override
                public void onChanged(ShareCircleEvent shareCircleEvent) {
                    if (shareCircleEvent == null || getData() == null) {
                        return;
                    }
                    // Each matching event adds exactly one to the stored share count and shows it
                    // at once.
                    if (TextUtils.equals(getData().circleGuid, shareCircleEvent.circleGuid)) {
                        getData().shareCount++;
                        tvShareCount.setText(String.valueOf(getData().shareCount));
                    }
                }
            });
        }
    }

    /**
     * Sets the default item click handler for circle items of the adapter.
     */
    public static void setDefaultClick(MultiRecyclerViewAdapter multiAdapter) {
        // A null adapter is ignored, so callers need not check.
        if (multiAdapter == null) {
            return;
        }
        multiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                // Tapping an item whose data is not a BaseCircleInfo does nothing.
                if (data instanceof BaseCircleInfo) {
                    ModuleManager.INSTANCE.getService(FriendCircleNavigator.class).openCircleDetail(view.getContext(), (BaseCircleInfo) data);
                }
            }
        });
    }

    /**
     * Subclasses return false to stop the tag text from opening the topic list.
     */
    protected boolean isTagClickAble() {
        return true;
    }

    public enum DividerPosition {
        ON_TOP, NONE,
        ON_BOTTOM
    }

    @LayoutRes
    protected abstract int contentLayoutId();
    protected abstract void onContentInflated(ViewStub stub, View inflated);
    protected abstract void onBindContent(T data, int position);

    /**
     * Where the item's divider is shown.
     */
    public DividerPosition onApplyDividerPosition() {
        return DividerPosition.ON_BOTTOM;
    }

    protected void bindSuper(T data, int position) {
        RoleTable roleTable = data.role;
        viewAvatar.setRole(roleTable);
        if (roleTable != null) {
            tvNick.setText(roleTable.getNickName());
        }
        // The post time is shown as year-month-day hours:minutes.
        tvTime.setText(TimeUtil.longToTimeStr(data.time, "yyyy-MM-dd HH:mm"));
        if (StringUtil.noEmpty(data.getContent())) {
            ViewUtil.setVisibilityAll(View.VISIBLE, tvContent);
            tvContent.setText(data.getContent());
        } else {
            ViewUtil.setVisibilityAll(View.GONE, tvContent);
        }
        // Tags are built through onCreateViewHolder below, one per topic string, with the item_tag
        // layout.
        if (!ToolUtil.isEmpty(data.topics)) {
            ViewUtil.setVisibilityAll(View.VISIBLE, layoutTag);
            FillViewUtil.fillView(data.topics, layoutTag, Layouts.item_tag,this);
        } else {
            ViewUtil.setVisibilityAll(View.GONE, layoutTag);
        }
        tvShareCount.setText(String.valueOf(data.shareCount));
        tvFavCount.setText(String.valueOf(data.startCount));
        tvCommentCount.setText(String.valueOf(data.commentCount));
        // Like state comes from the account's stored likes, not from the post data, so it holds
        // across lists.
        isFav = RoleManager.INSTANCE.hasLikeCircle(data.circleGuid);
        ivFav.setImageResource(isFav ? Drawables.ic_has_fav : Drawables.ic_not_fav);
    }

    @Override
    public int inflateLayoutResourceId() {
        return Layouts.item_circle_base;
    }

    /**
     * Order matters: subclasses' onBindContent sees the header and counters already bound.
     */
    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<T> adapter, T data, int position) {
        bindSuper(data, position);
        onBindContent(data, position);
    }

    /**
     * Called by FillViewUtil for each tag view it creates.
     */
    @Override
    public TagViewHolder onCreateViewHolder(View view, String data, int viewType) {
        return new TagViewHolder(view);
    }

    @OnClick(R.id.view_avatar)
    void onAvatarClick() {

    }

    /**
     * Opening the detail page is blocked when the role limit check for friend circles fails.
     */
    @OnClick(R.id.layout_comment)
    protected void onComment() {
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
            return;
        }
        ModuleManager.INSTANCE.getService(FriendCircleNavigator.class).openCircleDetail(getContext(),  getData());
    }

    /**
     * Cancelling stops the scale animation once the item leaves the window.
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
     * The animator runs 1 to 2 to 1 over 400 ms, so the like icon grows to double size and shrinks
     * back.
     */
    private ValueAnimator.AnimatorUpdateListener listener
            = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            ivFav.setScaleX(value);
            ivFav.setScaleY(value);
        }
    };

    /**
     * Like taps are refused under the same role limit check as comments and shares.
     */
    @OnClick(R.id.layout_fav)
    protected void onFavClick() {
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
            return;
        }
        if (favRunnable == null) {
            favRunnable = new FavRunnable();
        }
        // Taps during the 400 ms animation are dropped, so isFav flips at most once per animation.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            return;
        }
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(1.0f, 2.0f, 1.0f);
            valueAnimator.setDuration(400);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(listener);
        }
        // The icon and count change at once, before the server answers; for example two accepted
        // taps 450 ms apart give like then unlike locally, and only one unlike request is sent
        // once the runnable finally runs.
        isFav = !isFav;
        updateFavClick();
        valueAnimator.start();
        // the request is sent only after repeated clicks have settled
        layoutFav.removeCallbacks(favRunnable);
        layoutFav.postDelayed(favRunnable, 500);
    }

    /**
     * Each call moves startCount by exactly one, floored at 0, so it must be called once per
     * change of isFav or the shown count drifts.
     */
    protected void updateFavClick() {
        if (isFav) {
            ivFav.setImageResource(Drawables.ic_has_fav);
            getData().startCount = getData().startCount + 1;
        } else {
            ivFav.setImageResource(Drawables.ic_not_fav);
            getData().startCount = Math.max(0, getData().startCount - 1);
        }
        tvFavCount.setText(String.valueOf(data.startCount));
    }

    @OnClick(R.id.layout_share)
    protected void onShare() {
        if (!RoleLimitCheckHelper.isAllowed(RoleLimitCheckHelper.Type.FRIEND_CIRCLE)) {
            return;
        }
        ModuleManager.INSTANCE.safeRun(FriendCircleNavigator.class, new CircleHolderCallback(this));
    }

    public void openPublishWithCircle(FriendCircleNavigator callback) {
        callback.openPublishWithCircle(getContext(), getData());
    }

    /**
     * Runs on the main thread through layoutFav.postDelayed and sends like or unlike according to
     * isFav at that moment.
     */
    private class FavRunnable implements Runnable {

        void likeCircle() {
            FriendCircleApi api = ModuleManager.INSTANCE.getService(FriendCircleApi.class);
            // Without the service the request is dropped silently and the local icon and count
            // keep the tapped state.
            if (api == null) {
                return;
            }
            api.likeCircle(getData(), responseListener);
        }

        void unlikeCircle() {
            FriendCircleApi api = ModuleManager.INSTANCE.getService(FriendCircleApi.class);
            if (api == null) {
                return;
            }
            api.unlikeCircle(getData(), responseListener);
        }

        @Override
        public void run() {
            if (isFav) {
                likeCircle();
            } else {
                unlikeCircle();
            }
        }

        /**
         * Created once with the runnable, so all requests from this holder share this listener and
         * its destroyed flag.
         */
        private BaseIMSendResponseListener<LikeCircleResponse> responseListener;
        FavRunnable() {
            LifecycleOwner owner = ToolUtil.cast(ActivityUtil.getActivity(getContext()), LifecycleOwner.class , null);
            responseListener = new BaseIMSendResponseListener<LikeCircleResponse>() {
                boolean destroyed;

                @Override
                public IMMessageType onBindReceiveMessageType() {
                    return IMMessageType.CIRCLE_LIKE;
                }

                @Override
                public void onResponse(@NonNull LikeCircleResponse response) {
                    if (destroyed) {
                        return;
                    }
                    // Modes other than 1 and 2 are ignored; within each mode, a state the user has
                    // since reversed triggers the opposite request, so the server ends on the last
                    // state shown.
                    switch (response.mode) {
                        case 1: {
                            // In mode 1 the like is kept and recorded only if the holder is still
                            // liked; otherwise an unlike is sent.
                            BaseCircleViewHolder holder = getHolder();
                            if (!holder.isFav) {
                                unlikeCircle();
                            } else {
                                holder.ivFav.setImageResource(Drawables.ic_has_fav);
                                RoleManager.INSTANCE.addFav(BaseCircleViewHolder.this.hashCode(), response.circleGuid);
                            }
                            break;
                        }
                        case 2: {
                            // In mode 2 the unlike is recorded only if the holder is still
                            // unliked; otherwise a like is sent again.
                            BaseCircleViewHolder holder = getHolder();
                            if (holder.isFav) {
                                likeCircle();
                            } else {
                                holder.ivFav.setImageResource(Drawables.ic_not_fav);
                                RoleManager.INSTANCE.removeFav(BaseCircleViewHolder.this.hashCode(), response.circleGuid);
                            }
                        }
                    }
                }

                @Override
                public boolean isMatch(Object o) {
                    // After the owning activity is destroyed the listener stops matching
                    // responses, so it never touches a dead view.
                    return !destroyed && o instanceof LikeCircleResponse;
                }

                @Override
                public void onError(Throwable throwable) {
                    // Errors only show a toast; the local like state and count are not rolled
                    // back.
                    UIHelper.toast(throwable.getMessage());
                }

                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    // The listener removes itself from the lifecycle on destroy so it is not kept
                    // by the owner.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        destroyed = true;
                        source.getLifecycle().removeObserver(this);
                    }
                }

            };
            // Without a LifecycleOwner the destroyed flag is never set, and the listener keeps
            // handling responses.
            if (owner != null) {
                owner.getLifecycle().addObserver(responseListener);
            }
        }

        /**
         * Returns the enclosing holder, whose isFav decides whether a response is accepted or
         * answered with the opposite request.
         */
        final BaseCircleViewHolder getHolder() {
            return BaseCircleViewHolder.this;
        }
    }
}
