package com.netease.mpay.login2.base;

import android.os.AsyncTask;

/**
 * The SDK's AsyncTask: execute() runs tasks one after another, start() runs this one on the
 * thread pool at once.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void start(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
