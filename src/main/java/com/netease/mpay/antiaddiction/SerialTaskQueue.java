/*
 * Runs SessionTasks one at a time on a single-thread executor. execute queues a task, and the next
 * one starts only from the previous task's success or error callback. current is the task in
 * flight, and null means idle, so execute can start one directly. Timing and quit events with no
 * roleEnterSn are dropped without a request and reported as a success with a null response. After
 * a success with no roleEnterSn in the EventResponse, following timing or quit tasks of the same
 * session are dropped too; otherwise that response is applied to the next event.
 */
package com.netease.mpay.antiaddiction;

import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.request.CodeResponse;
import com.netease.mpay.antiaddiction.request.EventResponse;
import com.netease.mpay.antiaddiction.request.SessionTask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class SerialTaskQueue {

    private static SerialTaskQueue instance;
    /**
     * One shared thread, so requests never overlap even across callers.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    private SerialTaskQueue() {
    }

    public static SerialTaskQueue getInstance() {
        synchronized (SerialTaskQueue.class) {
            if (instance == null) {
                instance = new SerialTaskQueue();
            }
        }
        return instance;
    }

    public interface TaskCallback {
        void onSuccess(PlaySession session, CodeResponse response);

        boolean onFailure(PlaySession session, int errorCode, String errorMsg);
    }

    final ArrayDeque<SessionTask> queue = new ArrayDeque<>();
    /**
     * Task handed to the executor or about to be; null while idle or after an error stopped the
     * queue. Guarded by this instance's monitor.
     */
    SessionTask current;

    /**
     * Called with the monitor held. Recurses past dropped events until it starts a valid task or
     * current becomes null. Dropped events are reported through the callback passed in, not their
     * own.
     */
    private void runNext(TaskCallback callback) {
        if (current != null) {
            PlaySession event = current.getSession();
            // Runs the task unless it is a timing or quit event with no roleEnterSn.
            if (event == null || !event.isTimingOrQuit() || !TextUtils.isEmpty(event.roleEnterSn)) {
                executor.execute(current);
            } else {
                Logger.log("executeIgnoreInvalidEvent : discard invalid event", event);
                if (callback != null) {
                    callback.onSuccess(event, null);
                }
                current = queue.poll();
                runNext(callback);
            }
        }
    }

    public synchronized void execute(final PlaySession session, final TaskCallback callback) {
        Logger.log("execute", session);
        queue.offer(new SessionTask(session, new SessionTask.Listener() {
            @Override
            public void onSuccess(CodeResponse response) {
                Logger.log("last task execute success", session, response);
                if (callback != null) {
                    callback.onSuccess(session, response);
                }
                // The caller's callback runs before the lock is taken.
                synchronized (SerialTaskQueue.this) {
                    current = queue.poll();
                    if (current != null) {
                        Logger.log("execute poll", current);
                        PlaySession event = current.getSession();
                        Logger.log("execute and check 1", current, event, response);
                        if (event != null && event.isTimingOrQuit() && response != null && response instanceof EventResponse) {
                            EventResponse eventRsp = (EventResponse) response;
                            // Example: QUIT s1 succeeds with an empty roleEnterSn and the queue is
                            // [TIMING s1, TIMING s1, ENTER s2]; both s1 tasks are reported with a
                            // null response through this callback, which in EventQueue removes
                            // them from storage, and ENTER s2 runs.
                            if (TextUtils.isEmpty(eventRsp.roleEnterSn)) {
                                do {
                                    event = current.getSession();
                                    if (event == null || !event.isSameSession(session)) {
                                        break;
                                    }
                                    if (callback != null) {
                                        callback.onSuccess(event, null);
                                    }
                                    current = queue.poll();
                                    Logger.log("execute and check 2", current, event, response);
                                } while (current != null);
                            } else {
                                Logger.log("execute update", current, event, response);
                                // Passes the finished session and this response to the next event
                                // before it is sent.
                                event.applyEventResult(session, eventRsp);
                            }
                        }
                        Logger.log("execute added to thread poll", current, event, response);
                        // current is null here if every remaining task was dropped, leaving the
                        // queue idle.
                        if (current != null) {
                            executor.execute(current);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // The failure callback's result decides: true stops the queue with the other tasks
                // still waiting until the next execute starts one, and false moves on to the next
                // task.
                boolean stop = false;
                if (callback != null) {
                    stop = callback.onFailure(session, errorCode, error);
                }
                synchronized (SerialTaskQueue.this) {
                    if (stop) {
                        Logger.log("stop the AntiExecutor queue");
                        current = null;
                    } else {
                        if (queue != null) {
                            Logger.log("skip the error, execute next task : " + error);
                            current = queue.poll();
                            runNext(callback);
                        }
                    }
                }
            }
        }));
        // Starts work only when idle; otherwise the new task waits for the callbacks of the one
        // running.
        if (current == null) {
            current = queue.poll();
            Logger.log("execute and check 3", current);
            runNext(callback);
        }
    }

    public synchronized void clear() {
        // A task already on the executor still finishes, and its callback then finds the queue
        // empty.
        current = null;
        queue.clear();
    }
}
