/*
 * Adapts a ResultCallback2 to team invites. The context and invite message captured at
 * construction go to TeamInviteHelper.relaunch together with the result, which is cast to Long.
 * Errors are handed to CallbackHelper.onError.
 */
package com.netease.gameforums.common.helper;

import android.content.Context;

import com.netease.gameforums.baselib.interfaces.callbacks.CallbackHelper;
import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;
import com.netease.gameforums.common.model.im.TeamInviteMessage;

public final class TeamInviteCallback implements ResultCallback2 {
    private final Context context;

    private final TeamInviteMessage inviteMessage;

    public TeamInviteCallback(Context context, TeamInviteMessage inviteMessage) {
        this.context = context;
        this.inviteMessage = inviteMessage;
    }

    @Override
    public final void onCall(Object t) {
        // The cast throws ClassCastException unless the result is a Long or null; a null result
        // passes through as a null Long.
        TeamInviteHelper.relaunch(this.context, this.inviteMessage, (Long) t);
    }

    @Override
    public void onError(Throwable th) {
        CallbackHelper.onError(this, th);
    }
}
