/*
 * A process-wide singleton that tracks the float editor being shown and the keyboard session bound
 * to it. showFor opens a dialog for a visible, focused anchor and creates a KeyboardSession, which
 * records the anchor's window token and registers a KeyboardLayoutListener on the dialog's decor
 * view. dismissFor, hideKeyboard and release detach that listener and clear the session.
 * KeyboardStateChecker, driven by that listener, compares the dialog window with the screen height
 * to decide whether the soft keyboard is up, and calls onKeyboardHidden once a keyboard seen open
 * goes away. Session changes are synchronized on the manager.
 */
package com.netease.mpay.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.netease.mpay.Logger;

public class FloatEditorManager {

    private static FloatEditorManager instance;

    public synchronized static FloatEditorManager getInstance() {
        if (instance == null) {
            instance = new FloatEditorManager();
        }
        return instance;
    }

    /**
     * At most one session exists; showing for another dialog detaches the previous one first.
     */
    private KeyboardSession session = null;

    private FloatEditorManager() {
    }

    synchronized void hideKeyboard(Context context, FloatEditorDialog dialog) {
        // Hides the keyboard for the anchor's window token on each call, but clears the session
        // only when it belongs to the given dialog.
        if (session != null) {
            //隐藏软键盘
            session.hideSoftKeyboard(context);

            if (session.belongsTo(dialog)) {
                session.detach();
                session = null;
            }
        }
    }

    synchronized void showFor(ExpandEditText anchor, FloatEditorDialog dialog) {
        // Skipped for a hidden or unfocused anchor, and when this same dialog is already showing
        // with its own session, so repeated calls don't reopen it.
        if (anchor != null && dialog != null && anchor.getVisibility() == View.VISIBLE && anchor.hasFocus()
                && (session == null || !session.belongsTo(dialog) || !dialog.isShowing())) {
            if (session != null) {
                session.detach();
            }
            session = new KeyboardSession(anchor, dialog);
            dialog.show();
        }
    }

    synchronized void dismissFor(FloatEditorDialog dialog) {
        if (dialog != null) {
            // The dialog is dismissed even if the session belongs to another dialog; only this
            // dialog's session is cleared.
            dialog.dismiss();
        }
        if (session != null && session.belongsTo(dialog)) {
            session.detach();
            session = null;
        }
    }

    public synchronized void release() {
        if (session != null) {
            session.detach();
            session = null;
        }
    }

    static class KeyboardSession {
        /**
         * Window token of the anchor, used to hide the keyboard from the anchor's window.
         */
        final IBinder windowToken;
        final FloatEditorDialog dialog;
        ViewTreeObserver.OnGlobalLayoutListener layoutListener;
        public KeyboardSession(ExpandEditText anchor, FloatEditorDialog dialog) {
            windowToken = anchor.getWindowToken();
            this.dialog = dialog;
            layoutListener = new KeyboardLayoutListener(this, dialog);
            try {
                dialog.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            } catch (IllegalStateException e) {
                layoutListener = null;
            } catch (Exception e) {
                layoutListener = null;
            }
        }

        public void detach() {
            if (dialog != null && layoutListener != null) {
                Window window = dialog.getWindow();
                try {
                    ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
                    // The removal method was renamed in API 16; the older name is used below that
                    // level.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        observer.removeOnGlobalLayoutListener(layoutListener);
                    } else {
                        observer.removeGlobalOnLayoutListener(layoutListener);
                    }
                } catch (IllegalStateException e) {
                } catch (Exception e) {
                }
            }
        }

        public void hideSoftKeyboard(Context context){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
        }

        public boolean belongsTo(FloatEditorDialog dialog) {
            return this.dialog == dialog;
        }
    }

    @TargetApi(16)
    static abstract class KeyboardStateChecker implements Runnable {
        /**
         * scheduled marks a posted run not yet executed; pendingHide records that the keyboard was
         * seen open, so its closing should be reported.
         */
        public boolean scheduled;
        public boolean pendingHide;
        private int screenHeight;
        private Window window;

        KeyboardStateChecker(FloatEditorDialog dialog) {
            window = dialog != null ? dialog.getWindow() : null;
            if (window != null) {
                WindowManager wm = window.getWindowManager();
                Point point = new Point();
                wm.getDefaultDisplay().getSize(point);
                screenHeight = point.y;
            } else {
                screenHeight = 0;
            }

            scheduled = false;
            pendingHide = false;
        }

        private boolean isKeyboardShown() {
            boolean keyboard = false;
            View decor = window != null ? window.getDecorView() : null;
            if (decor != null) {
                int[] location = new int[2];
                decor.getLocationOnScreen(location);
                Logger.log(String.format("isKeyboardOn: @windowY=%d, @windowHeight=%d, @screenHeight=%d",
                        location[1],
                        decor.getHeight(),
                        screenHeight));
                //窗口底部距屏幕底部超过100像素时认为软键盘已弹出
                keyboard = (location[1] + decor.getHeight() ) + 100 < screenHeight;
            }

            return keyboard;
        }

        abstract void onKeyboardHidden();

        /**
         * Returns true only when the caller should post this runnable, namely the keyboard looks
         * hidden now and no run is pending; while the keyboard is shown it just sets pendingHide.
         */
        public synchronized boolean tryScheduleCheck() {
            boolean scheduledNow = false;
            if (screenHeight > 0) {
                if (isKeyboardShown()) {
                    pendingHide = true;
                } else if (!scheduled) {
                    scheduled = true;
                    scheduledNow = true;
                }
            }
            return scheduledNow;
        }

        @Override
        public void run() {
            // Calls onKeyboardHidden only if the keyboard was seen open earlier and still looks
            // hidden after the delay, so a layout pass before the keyboard appears doesn't close
            // the dialog.
            if (pendingHide && !isKeyboardShown()) {
                pendingHide = false;
                onKeyboardHidden();
            }
            // Cleared after each run so a later layout pass can schedule again.
            scheduled = false;
        }
    }
}
