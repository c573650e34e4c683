/*
 * Drives one real-name action: it asks the server for a ticket keyed by the action's title,
 * message and type, then hands the ticket to the action on success. Before the request, the action
 * receives the session token and a stored account looked up by its title. Errors go to the action
 * first. Unhandled ones show a dialog whose dismissal calls onFailure, and retry errors offer a
 * fresh task built on the same action.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.R;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RealnameTicketRequest;
import com.netease.mpay.server.response.Token;
import com.netease.mpay.widget.AlertDialogs;

/**
 * 执行实名action
 */
public class RealnameFlowTask extends ApiTask<Token> {
    private RealnameAction action;

    public RealnameFlowTask(Activity activity, String gameId, String sessionKey, RealnameAction action) {
        super(activity, gameId, sessionKey, null);
        enableProgress();
        this.action = action;
        // The task's mode is passed where init expects its session id; a retry repeats this call
        // on the same action.
        this.action.init(activity, gameId, mode);
    }

    @Override
    protected Token requestData(TaskContext context) throws ServerException {
        action.attach(context.session().token, context.base.accounts().find(action.title));

        return new ApiClient<Token>(activity, gameId, mode)
                .send(new RealnameTicketRequest(context.session().token, action.title, action.message, action.getType()));
    }

    @Override
    protected void onResult(TaskResult info, ResponseCallback callback) {
        super.onResult(info, new ResponseCallback<Token>() {
            @Override
            public void onError(final ApiError error, final String errMsg) {
                if (!action.handleError(error, errMsg)) {
                    // Only ERR_RETRY offers a retry button; retry starts a new task, and cancel
                    // reports the failure.
                    if (ApiError.ERR_RETRY == error) {
                        new AlertDialogs(activity).showDialog(errMsg, activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new RealnameFlowTask(activity, gameId, mode, action).start();
                            }
                        }, activity.getString(R.string.netease_mpay__cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                action.onFailure(error, errMsg);
                            }
                        }, false);
                    } else {
                        // Any other error is shown with a single OK button that then reports the
                        // failure.
                        new AlertDialogs(activity).showMessageWithListener(errMsg, activity.getString(R.string.netease_mpay__ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                action.onFailure(error, errMsg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onSuccess(Token info) {
                // The ticket value becomes the verify token for the action's own flow.
                action.execute(info.value);
            }
        });
    }
}
