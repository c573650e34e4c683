/*
 * Turns a WebView load error into a message dialog, unless the activity has already been
 * destroyed. Subclasses supply onErrorDialogClosed, which the dialog button calls for most errors.
 * For the codes in the first case group, the button instead finishes the activity through
 * AuthCancelResult. A failure on the bundled local loading page is checked before the error code,
 * so that URL always gets the missing-local-file message whatever the code is.
 */
package com.netease.mpay.widget.webview;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.R;
import com.netease.mpay.Logger;
import com.netease.mpay.intent.AuthCancelResult;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.AlertDialogs;

public abstract class WebViewErrorHandler {
    abstract void onErrorDialogClosed();

    /**
     * i is the error code and str the failing URL; str must not be null because equals is called
     * on it.
     */
    void handleError(final Activity activity, int i, String str) {
        if (AdUtils.isActivityDestroyed(activity)) {
            return;
        }
        AlertDialogs builder = new AlertDialogs(activity);
        String string = activity.getString(R.string.netease_mpay__ok);
        if (str.equals("file:///android_asset/netease_mpay/loading.html")) {
            builder.showMessageOrCallback(activity.getString(R.string.netease_mpay__network_err_no_local_file), activity.getString(R.string.netease_mpay__return), new DialogInterface.OnClickListener() {
                @Override // android.content.DialogInterface.OnClickListener
                public void onClick(DialogInterface dialogInterface, int i2) {
                    WebViewErrorHandler.this.onErrorDialogClosed();
                }
            });
            return;
        }
        // Codes -12, -10, -4 and -3 are treated as fatal, -5 gets the proxy message, and every
        // other code gets the retriable message.
        switch (i) {
            case -12:
            case -10:
            case -4:
            case -3:
                Logger.log("*** ERROR_BAD_URL ***");
                builder.showMessageOrCallback(activity.getString(R.string.netease_mpay__network_err_fatal), string, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        // Here the activity is ended with a cancel result instead of handing
                        // control back to the subclass.
                        new AuthCancelResult().finishActivity(activity);
                    }
                });
                return;
            case -5:
                builder.showMessageOrCallback(activity.getString(R.string.netease_mpay__network_err_proxy), string, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        WebViewErrorHandler.this.onErrorDialogClosed();
                    }
                });
                return;
            // For example, code -2 or -8 lands here: the user sees the retriable message, and
            // pressing OK calls onErrorDialogClosed.
            default:
                builder.showMessageOrCallback(activity.getString(R.string.netease_mpay__network_err_retriable), string, new DialogInterface.OnClickListener() {
                    @Override // android.content.DialogInterface.OnClickListener
                    public void onClick(DialogInterface dialogInterface, int i2) {
                        WebViewErrorHandler.this.onErrorDialogClosed();
                    }
                });
                return;
        }
    }
}
