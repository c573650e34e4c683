/*
 * Keeps the comment text across InputChecker's check. When called, it casts the result to
 * CheckResult and passes both to CircleDetailActivity.onInputChecked, which sends the comment or
 * rejects it.
 */
package com.netease.gameforums.modules.friends.ui.activities;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.common.manager.InputChecker;

public final class InputCheckCallback implements SimpleCallback {

    private final CircleDetailActivity activity;
    private final CharSequence content;

    public InputCheckCallback(CircleDetailActivity circleDetailActivity, CharSequence charSequence) {
        this.activity = circleDetailActivity;
        this.content = charSequence;
    }

    @Override
    public final void onCall(Object obj) {
        this.activity.onInputChecked(this.content, (InputChecker.CheckResult) obj);
    }
}
