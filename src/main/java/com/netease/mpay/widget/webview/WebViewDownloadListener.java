/*
 * Decides from the network state whether a download started in a WebView goes ahead, and reports
 * the decision to a DownloadCallback. With no connection it shows an error message and cancels. On
 * a connection that is not wifi it asks the user first: continuing starts the download, while
 * cancelling or dismissing the dialog cancels it. On wifi it starts the download at once. Only the
 * URL is passed on; the user agent, content disposition, MIME type and length are ignored.
 */
package com.netease.mpay.widget.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.webkit.DownloadListener;

import com.netease.mpay.R;
import com.netease.mpay.widget.AlertDialogs;
import com.netease.mpay.widget.NetworkUtils;

public class WebViewDownloadListener implements DownloadListener {

    /**
     * Implementers receive either onDownload with the page's URL or onCancel, depending on the
     * network check and the user's choice.
     */
    public interface DownloadCallback {
        public void onDownload(String url);
        public void onCancel();
    }

    private Context context;
    private Resources resources;
    private AlertDialogs dialogBuilder;
    private DownloadCallback listener;

    public WebViewDownloadListener(Context context, DownloadCallback listener) {
        this.context = context;
        this.listener = listener;
        this.resources = context.getResources();
        this.dialogBuilder = new AlertDialogs(context);
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            dialogBuilder.showMessage(resources.getString(R.string.netease_mpay__network_err_no_connected),
                    resources.getString(R.string.netease_mpay__ok));
            // onCancel is called as soon as showMessage returns, not from a button on the message.
            listener.onCancel();
        } else if (!NetworkUtils.isWifiConnected(context)) {
            // not on wifi: ask the user before downloading
            dialogBuilder.showCancelableDialog(resources.getString(R.string.netease_mpay__network_warn_no_wifi),
                    resources.getString(R.string.netease_mpay__continue),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onDownload(url);
                        }
                    }, resources.getString(R.string.netease_mpay__cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.onCancel();
                        }
                    }, true, new AlertDialogs.DismissListener() {
                        @Override
                        public void onDismiss() {
                            listener.onCancel();
                        }
                    });
        } else {
            // On wifi no prompt is shown and the URL goes straight to the callback.
            listener.onDownload(url);
        }
    }
}
