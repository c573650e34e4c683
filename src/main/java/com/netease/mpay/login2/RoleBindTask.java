/*
 * Binds a game role by name and id. requestData sends both in a RoleBindRequest along with the
 * gameId and the id and key from the context's user info, and returns the parsed RoleBindResponse.
 * Constructing the task starts it.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RoleBindRequest;
import com.netease.mpay.server.response.RoleBindResponse;

public class RoleBindTask extends ApiTask {

    private String roleName;
    private String roleId;

    public RoleBindTask(Activity activity, String productId, String productKey
            , String roleName
            , String roleId
            , ResponseCallback<RoleBindResponse> callback) {
        super(activity, productId, productKey, callback);

        this.roleName = roleName;
        this.roleId = roleId;

        super.start();
    }

    protected RoleBindResponse requestData(TaskContext commonCtx) throws ServerException {
        // Besides the user id, this request also carries the user info key, which is read from the
        // same context.
        return new ApiClient<RoleBindResponse>(this.activity, this.gameId, this.mode).request(new RoleBindRequest(this.gameId, commonCtx.getUserInfo().id, commonCtx.getUserInfo().key, roleName, roleId));
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }
}
