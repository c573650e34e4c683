/*
 * Submits a game role's server name, role name, level and extra info in a DepositOrderRequest with
 * the gameId and the context user's id, returning the parsed Token; the task starts as soon as it
 * is constructed.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DepositOrderRequest;
import com.netease.mpay.server.response.Token;

public class GameRoleSubmitTask extends ApiTask {
    private int level;
    private String serverName;
    private String roleName;
    private String extraInfo;

    public GameRoleSubmitTask(Activity activity, String productId, String productKey
            , String serverName
            , String roleName
            , int level
            , @Nullable String extraInfo
            , ResponseCallback<Token> callback) {
        super(activity, productId, productKey, callback);

        this.serverName = serverName;
        this.roleName = roleName;
        this.level = level;
        // A null extraInfo is stored as an empty string, so the request never receives null in
        // that argument.
        this.extraInfo = extraInfo != null ? extraInfo : "";

        // Starting after all four fields are assigned lets requestData read their stored values.
        super.start();
    }

    protected Token requestData(TaskContext commonCtx) throws ServerException {
        return new ApiClient<Token>(this.activity, this.gameId, this.mode).request(new DepositOrderRequest(this.gameId, commonCtx.getUserInfo().id, serverName, roleName, level, extraInfo));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
