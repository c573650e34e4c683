/*
 * Keyboard checker that, once the soft keyboard is seen to close, dismisses its listener's dialog
 * through FloatEditorManager.
 */
package com.netease.mpay.view.widget;

class KeyboardHiddenCheck extends FloatEditorManager.KeyboardStateChecker {
    final KeyboardLayoutListener outer;
    KeyboardHiddenCheck(KeyboardLayoutListener outer, FloatEditorDialog dialog) {
        super(dialog);
        this.outer = outer;
    }

    @Override
    void onKeyboardHidden() {
        FloatEditorManager.getInstance().dismissFor(outer.dialog);
    }
}
