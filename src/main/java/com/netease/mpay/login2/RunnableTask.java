/*
 * Adapts a Runnable to BaseAsyncTask: doInBackground calls run once and returns null, so the task
 * yields no result.
 */
package com.netease.mpay.login2;

import com.netease.mpay.login2.base.BaseAsyncTask;

public class RunnableTask extends BaseAsyncTask<Void, Void, Void> {
    private Runnable task;

    public RunnableTask(Runnable task) {
        this.task = task;
    }

    @Override
    protected Void doInBackground(Void... params) {
        task.run();
        return null;
    }
}
