/*
 * Dialog that guards show and dismiss, logging any exception instead of throwing it. Unless
 * allowsShow is overridden to return true, the window is shown while not focusable, and status-bar
 * settings are applied both before showing and on each focus gain.
 */
package com.netease.mpay.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.netease.mpay.AppSupport;
import com.netease.mpay.Logger;

public class SafeDialog extends Dialog {
    public SafeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Always false in this class, which selects the not-focusable show path and the status-bar
     * refresh on focus.
     */
    public boolean allowsShow() {
        return false;
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing does nothing.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !allowsShow()) {
            AppSupport.applyStatusBar(getContext(), getWindow());
        }
    }

    @Override
    public void show() {
        if (!isShowing()) {
            try {
                if (allowsShow()) {
                    super.show();
                } else {
                    // Status-bar settings are applied while the window cannot take focus.
                    // Focusability is restored only after super.show, so the order of these calls
                    // matters.
                    AdUtils.setNotFocusable(getWindow());
                    AppSupport.applyStatusBar(getContext(), getWindow());

                    super.show();

                    AdUtils.clearNotFocusable(getWindow());
                }
            } catch (IllegalArgumentException e) {
                Logger.logException(e);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
