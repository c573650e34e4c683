/*
 * Global layout listener on the float editor's decor view: on each layout pass it asks its
 * KeyboardHiddenCheck whether a check is due, and if so posts that check to run 300 ms later.
 */
package com.netease.mpay.view.widget;

import android.os.Handler;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final FloatEditorManager.KeyboardSession session;
    final FloatEditorDialog dialog;
    Handler handler;
    FloatEditorManager.KeyboardStateChecker checker;

    KeyboardLayoutListener(FloatEditorManager.KeyboardSession session, FloatEditorDialog dialog) {
        this.session = session;
        this.dialog = dialog;
        // The Handler uses the looper of the thread that creates the session, so the check runs on
        // that thread.
        handler = new Handler();
        checker = new KeyboardHiddenCheck(this, dialog);
    }

    @Override
    public void onGlobalLayout() {
        if (checker != null) {
            if (checker.tryScheduleCheck()) {
                handler.postDelayed(checker, 300);
            }
        }
    }
}
