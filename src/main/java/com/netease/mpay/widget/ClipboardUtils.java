/*
 * Copies plain text to the system clipboard, choosing the clipboard API by SDK level.
 */
package com.netease.mpay.widget;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
    /**
     * Returns true on both paths. An exception thrown by the clipboard service is not caught here.
     */
    public static boolean copyText(Context context, String text) {
        boolean result;
        if (Build.VERSION.SDK_INT >= 11) {
            result = copyTextApi11(context, text);
        } else {
            // noinspection deprecation
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
            result = true;
        }
        return result;
    }

    @TargetApi(11)
    private static boolean copyTextApi11(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a null label.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        return true;
    }
}
