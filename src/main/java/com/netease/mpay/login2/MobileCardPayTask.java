/*
 * Pays with a mobile card, optionally fetching a token first. When needFetch is set, requestData
 * requests a token through DepositOrderRequest and stores it. It then sends a
 * MobileCardPaymentRequest with that token and the profile fields. onResult swaps the callback for
 * an adapter that reports the current token to ResultCallback2 on success or on failure.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DepositOrderRequest;
import com.netease.mpay.server.request.MobileCardPaymentRequest;
import com.netease.mpay.server.response.Token;

public class MobileCardPayTask extends ApiTask {

    /**
     * Both methods receive the token held when the result arrives: the fetched one if a fetch
     * succeeded, otherwise the one given to the constructor.
     */
    public interface ResultCallback2 {
        void onSuccess(String fetchedToken);

        void onFailure(String fetchedToken, ApiError code, String message);
    }

    private String roleId;
    private String profileName;
    private String profileImage;
    private String profileExtra;
    private boolean needFetch;
    /**
     * Hides the inherited gameId. super.gameId is passed to ApiClient and used as the requests'
     * game id, while this value fills the fifth argument of DepositOrderRequest, the slot where
     * GameRoleSubmitTask passes level.
     */
    private int gameId;
    private String extraInfo;

    private String token;

    private ResultCallback2 callback;

    public MobileCardPayTask(Activity activity, String productId, String productKey
            , String roleId, boolean needFetch, int gameId, String extraInfo, String fetchedToken, String profileName, String profileImage, String profileExtra, ResultCallback2 cb) {
        // No ResponseCallback is given here; results reach ResultCallback2 through onResult
        // below.
        super(activity, productId, productKey, null);

        this.roleId = roleId;
        this.needFetch = needFetch;
        this.gameId = gameId;
        this.extraInfo = extraInfo;
        this.token = fetchedToken;
        this.profileName = profileName;
        this.profileImage = profileImage;
        this.profileExtra = profileExtra;
        this.callback = cb;

        super.start();
    }

    protected Void requestData(TaskContext commonCtx) throws ServerException {
        if (this.needFetch) {
            Token fetched = new ApiClient<Token>(this.activity, super.gameId, this.mode).request(new DepositOrderRequest(super.gameId, commonCtx.getUserInfo().id, this.roleId, this.profileName, this.gameId, this.extraInfo));
            // Because token is overwritten here, a later failure of the payment request still
            // reports the fetched value.
            this.token = fetched.value;
        }
        new ApiClient<Void>(this.activity, super.gameId, this.mode).request(new MobileCardPaymentRequest(super.gameId, commonCtx.getUserInfo().id, roleId, token, this.profileName, profileImage, profileExtra));

        return null;
    }

    @Override
    protected void onResult(TaskResult result, ResponseCallback cb) {
        // The cb argument is not used; results go only through this adapter, and when the
        // ResultCallback2 is null they are dropped without notice.
        super.onResult(result, new ResponseCallback<Void>() {

            @Override
            public void onFailure(ApiError error, String message) {
                if (callback != null) {
                    callback.onFailure(token, error, message);
                }
            }

            @Override
            public void onSuccess(Void data) {
                if (callback != null) {
                    callback.onSuccess(token);
                }
            }
        });
    }

    @Override
    protected Object doRequest(TaskContext ctx) throws ServerException {
        return requestData(ctx);
    }

}
