/*
 * Dismiss condition base whose negative action always allows dismissal.
 */
package com.netease.gameforums.common.widget.dialog;

public abstract class BackInterceptDialog implements DismissCondition {

    @Override
    public boolean shouldDismissOnNegative() {
        return true;
    }
}
