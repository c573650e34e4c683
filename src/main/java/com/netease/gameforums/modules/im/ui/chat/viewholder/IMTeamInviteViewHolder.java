/*
 * Displays a team invitation in the two-sided chat row. Received invites use a left layout with a
 * match label plus quick-reply and agree buttons; sent invites use a right layout with only the
 * match label. Button taps go to an optional OptionalClickListener along with the currently bound
 * message.
 */
package com.netease.gameforums.modules.im.ui.chat.viewholder;

import app.resource.ids.ResourceIds;
import app.resource.ids.LayoutRes2;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.gameforums.common.api.define.Define;
import com.netease.gameforums.common.model.im.TeamInviteMessage;

public class IMTeamInviteViewHolder extends BaseIMViewHolder<TeamInviteMessage> implements View.OnClickListener {

    /**
     * Assigned from onContentInflated, which the base constructor calls, so these fields must stay
     * without initializers or construction would wipe them.
     */
    private TextView tvMatchLeft;
    private TextView tvMatchRight;
    private TextView quickReply;
    private TextView agreeInvite;
    private OptionalClickListener onOptionalClickListener;

    public IMTeamInviteViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected int leftContentLayoutId() {
        return LayoutRes2.vh_team_invite_left;
    }

    /**
     * Without a registered listener, taps are ignored. getData() is read at tap time, so the
     * callback gets whatever message is bound then.
     */
    @Override
    public void onClick(View v) {
        /**
         * 快速回复
         */
        if(v.getId() == ResourceIds.tv_quick_reply){
            if(onOptionalClickListener != null) {
                onOptionalClickListener.onQuickReply(getData());
            }
        }

        /**
         * 同意组队
         */
        if(v.getId() == ResourceIds.tv_agree_invite){
            if(onOptionalClickListener != null) {
                onOptionalClickListener.onAgreeInvite(getData());
            }
        }
    }

    public interface OptionalClickListener{
        void onQuickReply(TeamInviteMessage msg);
        void onAgreeInvite(TeamInviteMessage msg);
    }

    @Override
    protected void onContentInflated(ViewStub stub, View inflated, boolean left) {
        if(left) {
            tvMatchLeft = inflated.findViewById(ResourceIds.tv_match);
            quickReply = inflated.findViewById(ResourceIds.tv_quick_reply);
            agreeInvite = inflated.findViewById(ResourceIds.tv_agree_invite);

            quickReply.setOnClickListener(this);
            agreeInvite.setOnClickListener(this);
        }else{
            tvMatchRight = inflated.findViewById(ResourceIds.tv_match);
        }

    }

    /**
     * Returning 0 leaves no shared fallback; each side uses its own layout.
     */
    @Override
    protected int contentLayoutId() {
        return 0;
    }

    @Override
    protected int rightContentLayoutId() {
        return LayoutRes2.vh_team_invite_right;
    }

    @Override
    protected void onBindContent(TeamInviteMessage data, int idx, boolean left) {
        // An unknown matchId yields null, and the label then shows empty text.
        Define.GameType gameType = Define.getGameType(data.matchId);

        if (left) {
            tvMatchLeft.setText(gameType != null ? gameType.name : "");
        } else {
            tvMatchRight.setText(gameType != null ? gameType.name : "");
        }
    }

    /**
     * Returns this for chaining; it can be set after construction because each tap reads the
     * listener anew.
     */
    public IMTeamInviteViewHolder setOnOptionalClickListener(OptionalClickListener onOptionalClickListener) {
        this.onOptionalClickListener = onOptionalClickListener;
        return this;
    }
}
