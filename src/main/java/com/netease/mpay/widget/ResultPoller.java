package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;

/**
 * Asks the server again every interval (through the task createTask makes) until onResult takes
 * an answer as final, or the timeout passes (onTimeout). A failed ask counts as no answer yet.
 */
public abstract class ResultPoller<D> {
    private final Activity activity;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long timeout;
    private long deadline;
    private boolean running;

    public ResultPoller(Activity activity, long interval) {
        this.activity = activity;
        this.interval = interval;
    }

    public abstract ApiTask createTask(ResponseCallback callback);

    public abstract void onTimeout();

    /** True when the answer is final and polling stops. */
    public abstract boolean onResult(Object response);

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void start() {
        running = true;
        deadline = System.currentTimeMillis() + timeout;
        ask();
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void ask() {
        if (!running || activity.isFinishing()) {
            return;
        }
        createTask(new ResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (running && !onResult(data)) {
                    next();
                } else {
                    running = false;
                }
            }

            @Override
            public void onFailure(ApiError error, String message) {
                next();
            }
        }).start();
    }

    private void next() {
        if (!running) {
            return;
        }
        if (System.currentTimeMillis() + interval > deadline) {
            running = false;
            onTimeout();
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ask();
            }
        }, interval);
    }
}
