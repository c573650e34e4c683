/*
 * Lets a caller keep a BaseDialog open after a positive or negative tap.
 */
package com.netease.gameforums.common.widget.dialog;

public interface DismissCondition {
    boolean shouldDismissOnNegative();
    boolean shouldDismissOnPositive();
}
