/*
 * Task producing a value in doInBackground and receiving it in onResult; onError defaults to
 * nothing.
 */
package com.netease.gameforums.baselib.interfaces.callbacks;

public abstract class BackgroundTask<T> {

    public abstract T doInBackground();

    public abstract void onResult(T result);

    public void onError(Throwable e) {

    }
}
