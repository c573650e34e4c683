/*
 * Delivers callbacks through one of two Android handlers: a dedicated HandlerThread started at
 * construction for background work, or the main looper. post picks the handler from the
 * isRunBackground flag, and finalize quits the background thread.
 */
package com.netease.cc.common.tcp.helper;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.netease.cc.common.log.Log;

public class TcpResponseInvoker {

    public static String LOG_TAG = "TcpResponseInvoker";
    private HandlerThread mBackgroundHandlerThread = null;
    private Handler mBackgroundHandler = null;
    private Handler mMainHandler = null;

    public TcpResponseInvoker() {
        init();
    }

    private void init() {
        try {
            mBackgroundHandlerThread = new HandlerThread("TcpResponseInvokerBackgroundThread");
            mBackgroundHandlerThread.start();
            mBackgroundHandler = new Handler(mBackgroundHandlerThread.getLooper());
            mMainHandler = new Handler(Looper.getMainLooper());

            if (mBackgroundHandler == null) {
                mBackgroundHandler = mMainHandler;
                Log.error(LOG_TAG, "mBackgroundHandler = mMainHandler", true);
            }

            if (mMainHandler == null) {
                Log.error(LOG_TAG, "mMainHandler is null", true);
            }

        } catch (Exception e) {
            Log.error(LOG_TAG, e.getMessage(), true);
        }
    }

    @Override
    protected void finalize() {
        if (mBackgroundHandlerThread != null) {
            mBackgroundHandlerThread.quit();
        }
    }

    /**
     * Runs r asynchronously on the chosen looper; all background callbacks share one thread, so
     * they run one at a time in posting order.
     */
    public void post(boolean isRunBackground, Runnable r) {
        if (isRunBackground) {
            mBackgroundHandler.post(r);
        } else {
            mMainHandler.post(r);
        }
    }
}
