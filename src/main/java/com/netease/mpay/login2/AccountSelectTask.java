/*
 * Completes a mobile login that may first need the user to pick from a list of items the server
 * returns. buildRequest fetches the item list. If items come back and the login is not silent, it
 * keeps the list and aborts, and deliverResult reports that as onSelectionRequired instead of a
 * failure. Otherwise the login finishes with a MobileLoginFinishRequest built from the list's
 * title.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ItemListRequest;
import com.netease.mpay.server.request.MobileLoginFinishRequest;
import com.netease.mpay.server.response.ItemListResponse;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.login.model.BindInfoUtils;

public class AccountSelectTask extends BaseLoginTask {

    private String accountName;
    private String verifyCode;
    private ItemListResponse pendingResult;
    private AccountSelectCallback listener;

    public AccountSelectTask(Activity activity, String gameId, String mode, LoginOptions options, String accountName,
        String verifyCode, AccountSelectCallback callback) {
        // A null AuthCallback goes to the base, so results reach the caller only through listener,
        // wrapped in deliverResult.
        super(activity, gameId, mode, options, true, null);

        this.accountName = accountName;
        this.verifyCode = verifyCode;
        this.listener = callback;
        pendingResult = null;
    }

    @Override
    protected ApiRequest buildRequest(RequestContext context) throws ServerException {
        String deviceId = context.account.loginStore().getDeviceId(activity);
        ApiClient<ItemListResponse> client = new ApiClient<ItemListResponse>(activity, gameId, mode);
        ItemListResponse response = client.execute(new ItemListRequest(
            context.userInfo.userId,
            mode,
            accountName,
            verifyCode,
            deviceId,
            options.silent
        ));

        // Example: two items with silent false store the response and throw an abort, so no finish
        // request is built. In silent mode the list is ignored and the login goes on.
        if (response.items != null && response.items.size() >= 1 && !options.silent) {
            pendingResult = response;
            throw new ServerException.ServerAbortException();
        }

        // The list's title takes the slot that MobileLoginTask fills with its secret, and the
        // extra-code slot is null.
        return new MobileLoginFinishRequest(context.userInfo.userId, mode, accountName,
            response.title, null, deviceId);
    }

    @Override
    protected void applyResponse(RequestContext context, UserInfoResponse response) {
        finishLoginSimple(context, response,
            new BindInfoUtils.BindInfo(response, true), !response.enabled);
    }

    @Override
    protected void deliverResult(TaskResult<UserInfoResponse> result, AuthCallback callback) {
        // The callback argument is ignored and every outcome goes to listener. pendingResult is
        // set only just before the abort in buildRequest, so a failure seen while it is set is
        // reported as a selection request.
        super.deliverResult(result, new AuthCallback() {
            @Override
            public void onFailure(ApiError error, String detail) {
                if (pendingResult != null) {
                    listener.onSelectionRequired(pendingResult);
                } else {
                    listener.onFailure(error, detail);
                }
            }

            @Override
            public void onSuccess(String userId, UserInfoResponse response) {
                listener.onSuccess(userId, response);
            }
        });
    }

    public interface AccountSelectCallback {
        void onSuccess(String userId, UserInfoResponse response);
        void onFailure(ApiError error, String detail);
        void onSelectionRequired(ItemListResponse response);
    }
}
