package com.netease.mpay.codescanner;

import com.netease.mpay.User;

/**
 * What a host lets the QR scanner do besides paying: sign the scanned user in here, and hand
 * the host an order the scan found.
 */
public class QrScannerOptions {
    /** The host's side of those extras. */
    public interface InnerOptionsCallback {
        void onLoginSuccess(User user);

        void onFetchOrder(String uid, String dataId);
    }

    private final boolean login;
    private final boolean fetchOrder;
    private final InnerOptionsCallback callback;

    public QrScannerOptions(boolean login, boolean fetchOrder, InnerOptionsCallback callback) {
        this.login = login;
        this.fetchOrder = fetchOrder;
        this.callback = callback;
    }

    public boolean supportsLogin() {
        return login && callback != null;
    }

    public boolean supportsFetchOrder() {
        return fetchOrder && callback != null;
    }

    public InnerOptionsCallback getInnerOptionsCallback() {
        return callback;
    }
}
