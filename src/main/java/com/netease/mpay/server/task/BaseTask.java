/*
 * Base for tasks that turn asynchronous, often UI-driven work into one synchronous call. execute
 * rejects null params, passes them to the subclass's process, calls await on the result holder,
 * and returns whatever the subclass gave to setResult. A null result becomes ServerAbortException,
 * so setting null is how a subclass signals an abort.
 */
package com.netease.mpay.server.task;

import android.app.Activity;

import com.netease.mpay.server.ServerException;
import com.netease.mpay.widget.BlockingResult;

public abstract class BaseTask<Params, Result> {

    protected Activity activity;
    protected String userId;
    protected String gameId;
    private BlockingResult<Result> resultHolder;

    protected BaseTask(Activity activity, String userId, String gameId) {
        this.activity = activity;
        this.userId = userId;
        this.gameId = gameId;
        resultHolder = new BlockingResult<Result>();
    }

    protected abstract void process(Params params);

    /**
     * Reads the holder without calling await; QueuePollTask uses it to test whether a result has
     * already been set.
     */
    protected Result getResult() {
        return resultHolder.getResult();
    }

    public Result execute(Params params) throws ServerException.ServerAbortException {
        if (params == null) {
            throw new ServerException.ServerAbortException();
        }
        process(params);
        resultHolder.await();
        Result r = resultHolder.getResult();
        if (r == null) {
            throw new ServerException.ServerAbortException();
        }
        return r;
    }

    protected void setResult(Result r) {
        resultHolder.setResult(r);
    }
}
