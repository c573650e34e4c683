package com.netease.gameforums.widget.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.widget.UserAvatarLayout;
import com.netease.gameforums.ui.widget.textview.NETextView;
import com.netease.jzpajzs.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 组队邀请弹窗
 */
public class PopupTeamInvite extends BasePopupWindow {
    TeamInviteMessage teamInviteMessage;

    /**
     * These lookups run as field initializers after the superclass constructor, so the layout from
     * OooO00o() must already be inflated by that point.
     */
    private TextView titleText = (TextView) OooO0O0(R.id.tv_title);
    private UserAvatarLayout avatarLayout = (UserAvatarLayout) OooO0O0(R.id.layout_avatar);
    private TextView userNameText = (TextView) OooO0O0(R.id.tv_user_name);
    private TextView rankText = (TextView) OooO0O0(R.id.tv_rank);
    private ImageView replyIcon = (ImageView) OooO0O0(R.id.iv_reply);
    private AppCompatCheckBox rejectCheckBox = (AppCompatCheckBox) OooO0O0(R.id.check_reject);
    private NETextView cancelButton = (NETextView) OooO0O0(R.id.btn_cancel);
    private NETextView acceptButton = (NETextView) OooO0O0(R.id.btn_accept);

    AcceptListener acceptListener;
    ReplyListener replyListener;
    CancelListener cancelListener;

    public PopupTeamInvite(Context context) {
        super(context);

        // Cancel and accept both report the reject checkbox state and always dismiss the popup,
        // even when no listener is set.
        cancelButton.setOnClickListener((v) -> {
            if (cancelListener != null) {
                cancelListener.onCancel(teamInviteMessage, rejectCheckBox.isChecked());
            }
            dismiss();
        });
        acceptButton.setOnClickListener((v) -> {
            if (acceptListener != null) {
                acceptListener.onAccept(teamInviteMessage, rejectCheckBox.isChecked());
            }
            dismiss();
        });
        // Reply keeps the popup open.
        replyIcon.setOnClickListener((v) -> {
            if (replyListener != null) {
                replyListener.onReply(teamInviteMessage);
            }
        });
    }

    @Override
    public View OooO00o() {
        return OooO00o(R.layout.popup_team_invite);
    }


    @Override
    protected Animation OooO0oo() {
        razerdp.util.animation.OooO0O0 builder = razerdp.util.animation.OooO0OO_2.OooO00o();
        builder.OooO00o(razerdp.util.animation.OooO00o.OooOOo);
        return ((razerdp.util.animation.OooO0OO_2.OooO00o) builder).OooO00o();
    }

    @Override
    protected Animation OooOO0() {
        razerdp.util.animation.OooO0O0 builder = razerdp.util.animation.OooO0OO_2.OooO00o();
        builder.OooO00o(razerdp.util.animation.OooO00o.OooOOo0);
        return ((razerdp.util.animation.OooO0OO_2.OooO00o) builder).OooO0O0();
    }

    public void setMessage(TeamInviteMessage message) {
        // A null message is ignored, and the popup is not shown.
        if (message == null) return;

        this.teamInviteMessage = message;

        // When fromRole is null, the avatar, name and rank keep whatever values they had before.
        if (message.fromRole != null) {
            avatarLayout.setRole(message.fromRole);
            userNameText.setText(message.fromRole.nickName);
            rankText.setText(message.fromRole.getRankDetailName());
        }

        Define.GameType gt = Define.getGameType(message.matchId);
        // An unknown matchId produces an empty game name in the title.
        titleText.setText(StringUtil.getString(R.string.team_invite_title, gt == null ? "" : gt.name));
        // The message is filled in before this call, so the popup shows its content immediately.
        super.OooOOOO();
    }

    public PopupTeamInvite setAcceptListener(AcceptListener acceptListener) {
        this.acceptListener = acceptListener;
        return this;
    }

    public PopupTeamInvite setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
        return this;
    }

    public PopupTeamInvite setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public interface AcceptListener {
        void onAccept(TeamInviteMessage message, boolean reject);
    }

    public interface ReplyListener {
        void onReply(TeamInviteMessage message);
    }

    public interface CancelListener {
        void onCancel(TeamInviteMessage message, boolean reject);
    }
}
