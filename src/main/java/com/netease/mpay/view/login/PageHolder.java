/*
 * Keeps at most one page alive and defers opening it until the activity passes the configured
 * orientation check. open() either shows and binds the page at once or parks the data. resume()
 * replays the parked data once the check passes, and close() destroys the page and drops anything
 * parked.
 */
package com.netease.mpay.view.login;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.netease.mpay.AppSupport;
import com.netease.mpay.MpayConfig;

public abstract class PageHolder<L extends BasePage, D> {

    private L page;

    /**
     * Wrapper that lets a null data value still be parked: pending == null means nothing is
     * waiting, not that the data is null.
     */
    private class PendingData {

        @Nullable
        D data;

        PendingData(D data) {
            this.data = data;
        }
    }

    // data kept until the page can be opened
    private PendingData pending;

    /**
     * The page is created and shown only on the first open; later opens rebind the existing page
     * with the new data.
     */
    private void openPage(D data) {
        pending = null;
        if (page == null) {
            page = createView();
            page.show();
        }
        bindView(page, data);
    }

    public synchronized void resume(Activity activity, MpayConfig config) {
        if (pending != null) {
            if (AppSupport.matchesConfiguredOrientation(activity, config)) {
                openPage(pending.data);
            }
        }
    }

    public void open(Activity activity, MpayConfig config, D data) {
        if (activity != null) {
            if (AppSupport.matchesConfiguredOrientation(activity, config)) {
                openPage(data);
            } else {
                pending = new PendingData(data);
            }
        }
    }

    public abstract void bindView(L page, D data);

    public abstract L createView();

    /**
     * Compares the exact runtime class, so a subclass of pageClass does not count as showing.
     */
    public boolean isShowing(Class<?> pageClass) {
        return page != null && page.getClass().equals(pageClass);
    }

    public void close() {
        if (page != null) {
            page.onDestroy();
            page = null;
        }
        this.pending = null;
    }
}
