/*
 * Logs in with the first locally stored account of type 2, or as a guest when that account is not
 * usable. buildRequest picks the request and records the choice and the guest session token in
 * fields. onRequestError reads those fields to decide whether to retry as a fresh guest.
 * applyResponse logs out every account buildRequest read, finishes the login and stamps the guest
 * hint time once. buildRequest must therefore run before the other two, because they depend on the
 * fields it sets.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login.model.GuestHintRecord;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.LoginHelper;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.DeviceUserRequest;
import com.netease.mpay.server.request.GuestLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse;

import java.util.ArrayList;
import java.util.Date;

/**
 * 用本地账号或游客身份登录
 *
 * */
public class AccountLoginTask extends BaseLoginTask {


    private ArrayList<AccountInfo3> accounts;

    private String sessionToken;

    private boolean hasValidAccount;

    public AccountLoginTask(Activity activity, String productName, String productVersion, AuthCallback callback){
        super(activity, productName, productVersion, new LoginOptions(), true, callback);
    }

    @Override
    protected ApiRequest buildRequest(RequestContext requestContext) {
        // The guest UUID is the session token for the guest request and is also part of the
        // validity check below, so an empty value always forces the guest path.
        sessionToken = requestContext.account.guest().getUuid();

        //从本地取第一条account
        accounts = requestContext.account.accountStore().getAccountsByType(2);
        AccountInfo3 accountInfo3 = null;
        if(accounts != null && accounts.size() > 0){
            accountInfo3 = accounts.get(0);
        }

        //判断account有效性
        hasValidAccount = (accountInfo3 != null && !TextUtils.isEmpty(accountInfo3.uid) && !TextUtils.isEmpty(accountInfo3.token) && !TextUtils.isEmpty(sessionToken));
        ApiRequest request;
        // The account path needs uid, token and session token all non-empty. With no stored
        // account, or with any of these empty, the guest request is sent instead.
        if(hasValidAccount){
            // The chosen account is saved on the request context only on this path; the guest path
            // saves nothing here.
            requestContext.saveAccount(accountInfo3);
            request = new DeviceUserRequest(gameId, accountInfo3.uid,
                    requestContext.config.deviceId, accountInfo3.token, mode,
                    accountInfo3.ext, false);

        }else{
            request = new GuestLoginRequest(gameId, requestContext.config.deviceId,
                    requestContext.config.deviceKey, sessionToken);

        }
        return request;
    }

    @Override
    protected UserInfoResponse onRequestError(RequestContext requestContext, ServerException exception) throws ServerException {
        int error = exception.getCode();
        //只对这几种错误清除游客会话并重新游客登录，其余错误直接抛出
        if ((hasValidAccount || TextUtils.isEmpty(sessionToken) || 1314 != error)
                && 1315 != error
                && !(exception instanceof ServerException.ServerErrorMessage)) {
            // A guest retry happens only in three cases: no valid account was used, a session
            // token existed and the code is 1314; or the code is 1315; or the exception is a
            // ServerErrorMessage. For example, code 1314 after an account request is rethrown.
            throw exception;
        }
        // The guest record is reset first, and the retry passes a null session token, so the old
        // guest session is not reused. A failure of this retry propagates to the caller.
        requestContext.account.guest().resetGuestRecord();

        ApiClient<UserInfoResponse> client = new ApiClient<>(context, gameId, mode);
        return client.send(new GuestLoginRequest(gameId, requestContext.config.deviceId,
                requestContext.config.deviceKey, null));
    }

    @Override
    protected void applyResponse(RequestContext requestContext, UserInfoResponse response) {
        //重置之前取到的本地账号记录
        if (null != accounts && accounts.size() > 0) {
            // Every account read in buildRequest is logged out after a successful response,
            // whichever of the two requests produced it.
            for(AccountInfo3 accountInfo3 : accounts){
                requestContext.account.accountStore().logout(accountInfo3.uid, null);
            }
        }

        finishLoginSimple(requestContext, response, new LoginHelper.SmsLoginOptions(response), true);
        GuestHintRecord oldAccountInfo = requestContext.account.guest().getUserInfo();
        // A hintTime of zero or less means it was never set; it is stored in seconds, so a clock
        // reading of 1700000000123 ms becomes 1700000000.
        if(oldAccountInfo.hintTime <= 0){
            oldAccountInfo.hintTime = new Date().getTime() / 1000;
            requestContext.account.guest().saveUserData(oldAccountInfo);
        }

    }
}
