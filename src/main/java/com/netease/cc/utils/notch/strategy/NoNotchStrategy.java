/*
 * Used on devices with no known notch: it reports no notch and a zero size.
 */
package com.netease.cc.utils.notch.strategy;

public class NoNotchStrategy extends NotchStrategy {
    @Override
    protected int[] queryNotchSize() {
        return new int[]{0, 0};
    }

    @Override
    protected boolean detectNotch() {
        return false;
    }
}
