/*
 * Bridges a ResultCallback2 to MobaHomeActivity by casting each delivered object to Long and
 * handing it to the activity's resetExitPending method.
 */
package com.netease.gameforums.ui;

import com.netease.gameforums.baselib.interfaces.callbacks.ResultCallback2;

public final class ExitPendingResetCallback implements ResultCallback2 {
    private final MobaHomeActivity activity;
    public ExitPendingResetCallback(MobaHomeActivity activity) { this.activity = activity; }
    @Override
    public final void onCall(Object p0) { activity.resetExitPending((Long) p0); }
}
