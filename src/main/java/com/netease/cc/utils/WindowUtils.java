package com.netease.cc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;

public class WindowUtils {

    /** Height of the activity's visible window area, below the status bar. */
    public static int getAvailableHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static void applySystemUiVisibility(Dialog dialog, int visibility) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }
}
