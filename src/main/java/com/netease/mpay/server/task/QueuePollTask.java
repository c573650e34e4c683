/*
 * Polls a login queue endpoint until the server grants a token, the user cancels, or a request
 * fails, and returns a QueueResult. process builds one FetchListener and sends the first request,
 * without a queue key, on TaskExecutor. Every response lands in onError: "success" finishes with
 * the token, "enter" stores the queue key and shows the queue board, "queuing" updates the board,
 * and any other state fails. onStart resends with the stored key, or fails if no key is stored.
 * finish marks the task finished, stores the result and dismisses the board on the UI thread.
 */
package com.netease.mpay.server.task;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.response.token.TokenResponse;
import com.netease.mpay.view.widget.QueueBoardDialog;
import com.netease.mpay.widget.AdUtils;
import com.netease.mpay.widget.TaskExecutor;
import com.netease.mpay.widget.dns.FetchRequest;
import com.netease.mpay.widget.dns.FetcherFactory;
import com.netease.mpay.widget.dns.NetworkException;

import org.json.JSONException;

public class QueuePollTask extends BaseTask<String/*uri*/, QueueResult> {

    /**
     * Loaded once in the constructor; used for every network, HTTP and parse failure.
     */
    private final String errorMessage;
    /**
     * Set from an "enter" response; later requests carry its key and domain.
     */
    private TokenResponse enterInfo;
    private QueueBoardDialog queueDialog;
    private FetcherFactory.FetchListener requestTask;
    /**
     * Read and written under the QueuePollTask class lock; once it is true, onError ignores
     * further responses.
     */
    private Boolean finished;

    public QueuePollTask(Activity activity, String userId, String gameId) {
        super(activity, userId, gameId);
        errorMessage = activity.getString(R.string.netease_mpay__network_err_server_status);
        enterInfo = null;
        queueDialog = null;
        requestTask = null;
        finished = false;
    }

    private void finish(QueueResult data) {
        // This lock is on the class, so every QueuePollTask instance shares it, not just this one.
        synchronized (QueuePollTask.class) {
            finished = true;
        }
        // The result is stored before the dismissal step, so it is recorded even when the activity
        // is already destroyed and no dismissal runs.
        setResult(data);
        if (!AdUtils.isActivityDestroyed(activity)) {
            if (queueDialog != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the runnable because the activity may be destroyed
                        // between posting it and running it.
                        if (!AdUtils.isActivityDestroyed(activity)) {
                            if (queueDialog != null) {
                                queueDialog.dismiss();
                                queueDialog = null;
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Adds the queue key and domain only once enterInfo exists. Uses a 10 s connect timeout and a
     * 30 s read timeout. A NetworkException thrown while starting the fetch ends the task with the
     * generic failure message.
     */
    private void sendRequest(String uri, @Nullable TokenResponse enterInfo, FetcherFactory.FetchListener listener) {
        com.netease.mpay.server.request.queue.QueueRequest req = new com.netease.mpay.server.request.queue.QueueRequest(uri);
        if (enterInfo != null) {
            req.setQueueKey(enterInfo.key, enterInfo.domain);
        }
        try {
            FetcherFactory.getFetcher().fetch(new FetchRequest(req.getMethod(),
                    req.getUrl(activity, userId),
                    req.getHeaders(activity),
                    req.getParams(activity, userId, gameId, null))
                    .setConnectTimeout(10000)
                    .setReadTimeout(30000)
                    .setListener(listener));
        } catch (NetworkException e) {
            finish(new QueueResult.Builder().failed(errorMessage));
        }
    }

    @Override
    protected void process(final String uri) {
        requestTask = new FetcherFactory.FetchListener() {

            private void showQueue(final Activity activity, final long waitNumber, final long waitTime) {
                if (!AdUtils.isActivityDestroyed(activity)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The board is created on the first queue response and only updated
                            // after that; cancelling it finishes the task as cancelled.
                            if (queueDialog == null) {
                                queueDialog = new QueueBoardDialog(activity, waitNumber, waitTime,
                                        new QueueBoardDialog.OnCancelListener() {
                                            @Override
                                            public void onCancel() {
                                                finish(new QueueResult.Builder().cancelled());
                                            }
                                        });
                                queueDialog.show();
                            } else {
                                queueDialog.updateCounts(waitNumber, waitTime);
                            }
                        }
                    });
                }
            }

            @Override
            public void onStart() {
                // With no stored queue key there is nothing to poll with, so the task fails
                // instead of resending.
                if (enterInfo != null && requestTask != null) {
                    sendRequest(uri, enterInfo, requestTask);
                } else {
                    finish(new QueueResult.Builder().failed(errorMessage));
                }
            }

            @Override
            public synchronized void onError(int rspCode, String rspContent) {
                synchronized (QueuePollTask.class) {
                    if (finished) {
                        return;
                    }
                }
                try {
                    if (!ErrorCodes.isSuccess(rspCode)) {
                        finish(new QueueResult.Builder().failed(errorMessage));
                    } else {
                        TokenResponse tokenResponse = new TokenResponse(rspContent);
                        if (tokenResponse == null) {
                            finish(new QueueResult.Builder().failed(errorMessage));
                        } else {
                            if (TextUtils.equals(tokenResponse.state, "success")) {
                                finish(new QueueResult.Builder().success(tokenResponse.token));
                            } else if (TextUtils.equals(tokenResponse.state, "enter")) {
                                // Only "enter" saves enterInfo; the "queuing" branch relies on the
                                // key saved earlier.
                                enterInfo = tokenResponse;
                                showQueue(activity, tokenResponse.rank, tokenResponse.time);
                            } else if (TextUtils.equals(tokenResponse.state, "queuing")) {
                                showQueue(activity, tokenResponse.rank, tokenResponse.time);
                            } else {
                                // unknown state
                                finish(new QueueResult.Builder().failed(tokenResponse.description));
                            }
                        }
                    }
                } catch (JSONException je) {
                    // A body that TokenResponse cannot parse ends the task with the generic
                    // failure.
                    finish(new QueueResult.Builder().failed(errorMessage));
                }
            }

            @Override
            public void onComplete() {
                finish(new QueueResult.Builder().failed(errorMessage));
            }

            @Override
            public boolean isAborted() {
                // True as soon as any result has been set, so the fetcher can tell the task is
                // already over.
                return getResult() != null;
            }

        };
        // The first request runs on TaskExecutor, not on the calling thread, and has no queue key
        // yet. process returns at once and execute then waits for finish.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sendRequest(uri, null, requestTask);
            }
        });
    }
}
