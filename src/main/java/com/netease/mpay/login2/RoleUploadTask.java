/*
 * Records the player's current role and reports it. Then, if the game config enables role upload,
 * it uploads the role info once per user and role, remembered in the base role store. The task
 * runs background and silent. A hint string changes during execution, and onResult swaps in an
 * adapter that forwards the outcome together with that hint to a RoleUploadCallback.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DataUploadRequest;
import com.netease.mpay.server.response.ExtraParams;

import java.util.HashMap;
import java.util.Map;

public class RoleUploadTask extends ApiTask {

    /**
     * Both methods carry the hint, so the caller learns whether the role was uploaded, skipped, or
     * hit a problem.
     */
    public interface RoleUploadCallback {
        void onSuccess(ExtraParams result, String hint);
        void onError(ResponseCallback.ApiError error, String message, String hint);
    }

    /**
     * Keys read here are role_id and host_id. The whole map is what gets sent and marked as
     * uploaded.
     */
    private HashMap<String, String> roleInfo;
    private RoleUploadCallback callback;
    private AccountInfo3 session;
    /**
     * Starts as the warning text. It is replaced only on the skip and upload-success paths, so
     * errors and disabled uploads keep the warning.
     */
    private String hint;

    public RoleUploadTask (Activity context, String gameId, String gameSession, AccountInfo3 session,
                           Map<String, String> roleInfo, RoleUploadCallback callback) {
        // The base callback is null because delivery goes through the overridden onResult below.
        super(context, gameId, gameSession, null);
        // Copying the map means the caller's later changes do not reach the upload. A null map
        // stays null and fails when the task runs.
        this.roleInfo = roleInfo != null ? new HashMap<String, String>(roleInfo) : null;
        this.callback = callback;
        this.session = session;
        hint = context.getString(R.string.netease_mpay__warnning);

        super.setBackground();
        super.setSilent();
    }

    protected ExtraParams requestRemote(ApiTask<ExtraParams>.TaskContext taskContext) throws ServerException {
        // A null map aborts with a role-info-empty message before anything is recorded.
        if (roleInfo == null) {
            throw new ServerException.ServerAbortException().withMessage(context.getString(R.string.netease_mpay__role_info_empty));
        }

        // An absent or empty role_id aborts. host_id may be missing, in which case null is passed
        // on.
        if (TextUtils.isEmpty(roleInfo.get("role_id"))) {
            throw new ServerException.ServerAbortException().withMessage(context.getString(R.string.netease_mpay__role_id_empty));
        }

        // The role is recorded and reported before the config check, so this happens even when
        // upload is disabled.
        com.netease.mpay.RoleHolder.setCurrentRole(roleInfo.get("role_id"), roleInfo.get("host_id"));
        com.netease.mpay.report.RoleReporter.getInstance().reportRole(gameId, roleInfo.get("role_id"), roleInfo.get("host_id"));

        if (taskContext.base.gameConfig().getConfig().roleUploadEnabled) {
            // Already-uploaded means the same user id with an equal role map. The result is then
            // the role info itself, with no request.
            if(taskContext.base.roleStore().isUploaded(session.userId, roleInfo)){ //同一个账号的相同角色已经上报过
                hint = context.getString(R.string.netease_mpay__role_upload) + session.username;
                return new ExtraParams(roleInfo);
            }else {
                try {
                    final DataUploadRequest request = new DataUploadRequest(session.userId, taskContext.getDevice().deviceId, taskContext.getDevice().deviceKey, session.token, roleInfo);
                    ExtraParams result = (ExtraParams) new ApiClient<>(context, gameId, mode).send(request);
                    // The role is marked only after send returns. A failed send leaves it
                    // unmarked, so the next run tries again.
                    taskContext.base.roleStore().markUploaded(session.userId, roleInfo);
                    hint = context.getString(R.string.netease_mpay__role_uploaded) + session.username;
                    return result;
                }catch (ServerException ex) {
                    // Any server error is rewrapped as CODE_MESSAGE carrying the server's message
                    // text.
                    throw new ServerException(ServerException.CODE_MESSAGE, ex.getErrorMessage());
                }
            }
        }
        // With upload disabled, success is delivered with a null result and the warning hint.
        return null;
    }

    @Override
    protected void onResult(TaskResult result, ResponseCallback callback) {
        super.onResult(result, new ResponseCallback<ExtraParams>() {

            @Override
            public void onError(ApiError error, String message) {
                if (RoleUploadTask.this.callback != null) {
                    RoleUploadTask.this.callback.onError(error, message, hint);
                }
            }

            @Override
            public void onSuccess(ExtraParams result) {
                if(RoleUploadTask.this.callback != null) {
                    RoleUploadTask.this.callback.onSuccess(result, hint);
                }
            }
        });
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }
}
