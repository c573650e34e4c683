/*
 * Renders one chat message as a two-sided row: received messages fill the left column, all others
 * the right. The constructor binds the shared views, then inflates each side's ViewStub with a
 * layout the subclass picks, and each inflation calls onContentInflated so the subclass can grab
 * its content views. On each bind, onBindData picks the side, fills name, avatar and status icon
 * through bindSuper, hides the other side, and hands the content to onBindContent.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.DrawableRes;
import app.resource.ids.LayoutRes2;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.netease.gameforums.baselib.other.baseadapter.BaseMultiRecyclerViewHolder;
import com.netease.gameforums.baselib.other.baseadapter.BaseRecyclerViewAdapter;
import com.netease.gameforums.baselib.utils.ButterKnifeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.UIHelper;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.modules.im.ui.chat.ChatAdapter;
import com.netease.gameforums.ui.utils.ViewUtil;

public abstract class BaseIMViewHolder<T extends BaseMessage> extends BaseMultiRecyclerViewHolder<T> {

    @BindView(2442)
    UserAvatarLayout viewAvatarLeft;

    @BindView(2395)
    TextView tvNameLeft;

    @BindView(2304)
    ViewStub stubContentLeft;

    @BindView(2148)
    ConstraintLayout layoutLeft;

    @BindView(2443)
    UserAvatarLayout viewAvatarRight;

    @BindView(2396)
    TextView tvNameRight;

    @BindView(2305)
    ViewStub stubContentRight;

    @BindView(2125)
    ImageView ivStatusLeft;

    @BindView(2126)
    ImageView ivStatusRight;

    @BindView(2154)
    ConstraintLayout layoutRight;

    public BaseIMViewHolder(@NonNull View itemView) {
        super(itemView);
        // Binding must come first: the stubs and status icons used below stay null until this call
        // fills the fields.
        ButterKnifeUtil.bind(this, itemView);

        ViewUtil.expandTouchArea(ivStatusLeft, UIHelper.DP6);
        ViewUtil.expandTouchArea(ivStatusRight, UIHelper.DP6);

        //左边ViewStub加载
        stubContentLeft.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                onContentInflated(stub, inflated, true);
            }
        });
        // The listener is set before inflate() so onContentInflated runs inside this constructor,
        // before any subclass field initializers; a subclass field it assigns must have no
        // initializer or it would be reset. A stub that already has a layout is left uninflated
        // here. Otherwise the side-specific id wins and contentLayoutId is the fallback, so
        // IMTextViewHolder gets vh_text on both sides; if both are 0 the stub stays empty.
        if (stubContentLeft.getLayoutResource() == 0) {
            int leftContentLayoutId = leftContentLayoutId();
            if (leftContentLayoutId == 0) leftContentLayoutId = contentLayoutId();
            if (leftContentLayoutId != 0) {
                stubContentLeft.setLayoutResource(leftContentLayoutId);
                stubContentLeft.inflate();
            }
        }
        stubContentRight.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                onContentInflated(stub, inflated, false);
            }
        });
        // Same choice for the right side, e.g. vh_team_invite_right for team invites.
        if (stubContentRight.getLayoutResource() == 0) {
            int rightContentLayoutId = rightContentLayoutId();
            if (rightContentLayoutId == 0) rightContentLayoutId = contentLayoutId();
            if (rightContentLayoutId != 0) {
                stubContentRight.setLayoutResource(rightContentLayoutId);
                stubContentRight.inflate();
            }
        }

    }

    @Override
    public int inflateLayoutResourceId() {
        return LayoutRes2.vh_im_base;
    }

    @OnClick({2125, 2126})
    void reSend() {
        // The cast yields null when the holder sits in another adapter type, and the tap then does
        // nothing.
        ChatAdapter adapter = ToolUtil.cast(getAdapter(), ChatAdapter.class, null);
        if (adapter == null) return;
        T data = getData();
        // 2: sending failed
        if (data.status == 2) {
            // Taps in any other status are ignored; the adapter receives this holder itself.
            adapter.notifyHolderBound(this);
        }
    }

    @LayoutRes
    protected abstract int contentLayoutId();

    @LayoutRes
    protected int leftContentLayoutId() {
        return 0;
    }

    @LayoutRes
    protected int rightContentLayoutId() {
        return 0;
    }

    /**
     * A null fromRole gives null name text and passes null to the avatar.
     */
    protected void bindSuper(T data, int idx, boolean left) {
        RoleTable roleTable = data.fromRole;
        if (left) {
            tvNameLeft.setText(roleTable != null ? roleTable.getNickName() : null);
            viewAvatarLeft.setRole(roleTable);
            setUpStatus(data, ivStatusLeft);
        } else {
            tvNameRight.setText(roleTable != null ? roleTable.getNickName() : null);
            viewAvatarRight.setRole(roleTable);
            setUpStatus(data, ivStatusRight);
        }
    }

    protected abstract void onBindContent(T data, int idx, boolean left);

    protected abstract void onContentInflated(ViewStub stub, View inflated, boolean left);

    /**
     * SEND uses the right icon, any other direction the left.
     */
    protected void setUpStatus(T data) {
        setUpStatus(data, data.getDirect() == BaseMessage.Direct.SEND ? ivStatusRight : ivStatusLeft);
    }

    private void setUpStatus(T data, ImageView statusView) {
        // Status 0 shows the loading drawable and 2 the failure icon; 1 hides the icon but keeps
        // its space. Any other value leaves the icon as it was, which on a recycled holder is the
        // previous message's state.
        switch (data.status) {
            case 1: {
                statusView.setVisibility(View.INVISIBLE);
                statusView.setImageResource(0);
                break;
            }
            case 2: {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(DrawableRes.ic_im_failure);
                break;
            }
            case 0: {
                statusView.setVisibility(View.VISIBLE);
                statusView.setImageResource(DrawableRes.drawable_im_loading);
            }
        }
    }

    @Override
    public void onBindData(@NonNull BaseRecyclerViewAdapter<T> adapter, T data, int idx) {
        // Only RECEIVE goes left. The side is fixed before content binding so subclasses get the
        // matching left flag.
        boolean left = data.getDirect() == BaseMessage.Direct.RECEIVE;
        bindSuper(data, idx, left);
        ViewUtil.setVisibilityAll(left ? View.VISIBLE : View.GONE, layoutLeft);
        ViewUtil.setVisibilityAll(left ? View.GONE : View.VISIBLE, layoutRight);
        onBindContent(data, idx, left);
    }
}
