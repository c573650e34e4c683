/*
 * A popup for a team invite message. The constructor inflates the layout, caches its views and
 * wires the buttons to optional listeners. setMessage fills in the avatar, name, rank and game
 * title, then shows the popup. Cancel and accept both report the message and the reject checkbox
 * state to their listener and then dismiss the popup; reply reports only the message and leaves
 * the popup open. The popup fades in when shown and fades out when dismissed.
 */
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
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.AlphaConfig;

/**
 * 组队邀请弹窗
 */
public class PopupTeamInvite extends BasePopupWindow {
    /**
     * Set by setMessage and passed back to every listener. It stays null until a non-null message
     * has been set.
     */
    TeamInviteMessage teamInviteMessage;

    private TextView titleText;
    private UserAvatarLayout avatarLayout;
    private TextView userNameText;
    private TextView rankText;
    private ImageView replyIcon;
    private AppCompatCheckBox rejectCheckBox;
    private NETextView cancelButton;
    private NETextView acceptButton;

    AcceptListener acceptListener;
    ReplyListener replyListener;
    CancelListener cancelListener;

    public PopupTeamInvite(Context context) {
        super(context);
        setContentView(onCreateContentView());
        // The views are looked up once the content view is set.
        titleText = (TextView) findViewById(R.id.tv_title);
        avatarLayout = (UserAvatarLayout) findViewById(R.id.layout_avatar);
        userNameText = (TextView) findViewById(R.id.tv_user_name);
        rankText = (TextView) findViewById(R.id.tv_rank);
        replyIcon = (ImageView) findViewById(R.id.iv_reply);
        rejectCheckBox = (AppCompatCheckBox) findViewById(R.id.check_reject);
        cancelButton = (NETextView) findViewById(R.id.btn_cancel);
        acceptButton = (NETextView) findViewById(R.id.btn_accept);

        // The popup is dismissed even when no listener is set. The checkbox state is read at click
        // time.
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
        // Reply does not dismiss, so the invite stays on screen.
        replyIcon.setOnClickListener((v) -> {
            if (replyListener != null) {
                replyListener.onReply(teamInviteMessage);
            }
        });
    }

    /**
     * Called directly by the constructor to supply the layout.
     */
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_team_invite);
    }


    @Override
    protected Animation onCreateShowAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withAlpha(AlphaConfig.IN);
        return builder.toShow();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        AnimationHelper.AnimationBuilder builder = AnimationHelper.asAnimation();
        builder.withAlpha(AlphaConfig.OUT);
        return builder.toDismiss();
    }

    /**
     * A null message is ignored and the popup is not shown. When fromRole is null, the avatar,
     * name and rank keep whatever an earlier message put there. An unknown matchId puts an empty
     * game name into the title. Showing happens here, so callers set listeners before calling
     * this.
     */
    public void setMessage(TeamInviteMessage message) {
        if (message == null) return;

        this.teamInviteMessage = message;

        if (message.fromRole != null) {
            avatarLayout.setRole(message.fromRole);
            userNameText.setText(message.fromRole.nickName);
            rankText.setText(message.fromRole.getRankDetailName());
        }

        Define.GameType gt = Define.getGameType(message.matchId);
        titleText.setText(StringUtil.getString(R.string.team_invite_title, gt == null ? "" : gt.name));
        super.showPopupWindow();
    }

    /**
     * Passing null removes the listener; accept then only dismisses.
     */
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

    /**
     * reject carries the checkbox state at the moment of the click.
     */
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
