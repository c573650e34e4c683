/*
 * Binds child views of a holder's root view onto the holder's fields. It also sends clicks on the
 * avatar, share, favourite and comment areas to the holder's handler methods. The constructor does
 * every lookup and attaches every listener. unbind undoes both: it nulls the holder's fields and
 * removes the four click listeners. unbind may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.netease.gameforums.common.modules.friendcircle.viewholder;

import app.res2.ViewIds;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.emoji.widget.EmojiTextView;
import com.netease.gameforums.ui.widget.layout.FlowLayout;

public class BaseCircleViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, which is how a repeated unbind call is
     * detected.
     */
    private BaseCircleViewHolder target;

    /**
     * The four views that carry click handlers are kept here. unbind can then remove their
     * listeners after it has already nulled the holder's own fields.
     */
    private View avatarClickView;
    private View shareClickView;
    private View favClickView;
    private View commentClickView;

    @UiThread
    public BaseCircleViewHolder_ViewBinding(final BaseCircleViewHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the field, when the id is absent
        // from source. So every id looked up here must exist in the bound layout.
        target.dividerTop = Utils.findRequiredView(source, ViewIds.divider_top, "field 'dividerTop'");
        // This view serves both a field and a click handler. It is looked up once, cast for the
        // field, and remembered for later listener removal.
        view = Utils.findRequiredView(source, ViewIds.view_avatar, "field 'viewAvatar' and method 'onAvatarClick'");
        target.viewAvatar = Utils.castView(view, ViewIds.view_avatar, "field 'viewAvatar'", UserAvatarLayout.class);
        avatarClickView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a
        // double tap calls onAvatarClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.tvNick = Utils.findRequiredViewAsType(source, ViewIds.tv_nick, "field 'tvNick'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, ViewIds.tv_time, "field 'tvTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, ViewIds.tv_content, "field 'tvContent'", EmojiTextView.class);
        // The stub itself is bound here, not the content behind it. That is why subclasses look up
        // their own content views in onContentInflated.
        target.stubContent = Utils.findRequiredViewAsType(source, ViewIds.stub_content, "field 'stubContent'", ViewStub.class);
        target.layoutTag = Utils.findRequiredViewAsType(source, ViewIds.layout_tag, "field 'layoutTag'", FlowLayout.class);
        target.layoutContent = Utils.findRequiredViewAsType(source, ViewIds.layout_content, "field 'layoutContent'", LinearLayout.class);
        target.ivShare = Utils.findRequiredViewAsType(source, ViewIds.iv_share, "field 'ivShare'", ImageView.class);
        target.tvShareCount = Utils.findRequiredViewAsType(source, ViewIds.tv_share_count, "field 'tvShareCount'", TextView.class);
        // The share handler sits on the whole layout rather than on ivShare. A tap anywhere in
        // that row calls onShare, and the favourite and comment rows below work the same way.
        view = Utils.findRequiredView(source, ViewIds.layout_share, "field 'layoutShare' and method 'onShare'");
        target.layoutShare = Utils.castView(view, ViewIds.layout_share, "field 'layoutShare'", LinearLayout.class);
        shareClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
        target.ivFav = Utils.findRequiredViewAsType(source, ViewIds.iv_fav, "field 'ivFav'", ImageView.class);
        target.tvFavCount = Utils.findRequiredViewAsType(source, ViewIds.tv_fav_count, "field 'tvFavCount'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.layout_fav, "field 'layoutFav' and method 'onFavClick'");
        target.layoutFav = Utils.castView(view, ViewIds.layout_fav, "field 'layoutFav'", LinearLayout.class);
        favClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavClick();
            }
        });
        target.ivComment = Utils.findRequiredViewAsType(source, ViewIds.iv_comment, "field 'ivComment'", ImageView.class);
        target.tvCommentCount = Utils.findRequiredViewAsType(source, ViewIds.tv_comment_count, "field 'tvCommentCount'", TextView.class);
        view = Utils.findRequiredView(source, ViewIds.layout_comment, "field 'layoutComment' and method 'onComment'");
        target.layoutComment = Utils.castView(view, ViewIds.layout_comment, "field 'layoutComment'", LinearLayout.class);
        commentClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComment();
            }
        });
        // dividerBottom is bound as a plain View with no cast, like dividerTop.
        target.dividerBottom = Utils.findRequiredView(source, ViewIds.divider_bottom, "field 'dividerBottom'");
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is read into a local and cleared before anything else, so a second unbind
        // fails at the null check.
        BaseCircleViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dividerTop = null;
        target.viewAvatar = null;
        target.tvNick = null;
        target.tvTime = null;
        target.tvContent = null;
        target.stubContent = null;
        target.layoutTag = null;
        target.layoutContent = null;
        target.ivShare = null;
        target.tvShareCount = null;
        target.layoutShare = null;
        target.ivFav = null;
        target.tvFavCount = null;
        target.layoutFav = null;
        target.ivComment = null;
        target.tvCommentCount = null;
        target.layoutComment = null;
        target.dividerBottom = null;

        // Listeners are removed through the saved views because the holder's matching fields were
        // nulled just above.
        avatarClickView.setOnClickListener(null);
        avatarClickView = null;
        shareClickView.setOnClickListener(null);
        shareClickView = null;
        favClickView.setOnClickListener(null);
        favClickView = null;
        commentClickView.setOnClickListener(null);
        commentClickView = null;
    }
}
