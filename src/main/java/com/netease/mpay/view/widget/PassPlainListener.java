/*
 * Callback fired when an input switches between plain and masked password display.
 */
package com.netease.mpay.view.widget;

public interface PassPlainListener {
    public void onPassPlainChanged(boolean passPlain);
}
