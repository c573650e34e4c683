/*
 * Logs in again with a stored account. buildRequest looks the account up by id; if it has a
 * session token, it sends the account's uid and token in an SmsVerifyRequest with the app id,
 * device id and keepLogin. applyResponse then picks the finishing options according to the
 * response's bind state.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.BindInfoUtils;
import com.netease.mpay.login.model.LoginHelper.SmsLoginOptions;
import com.netease.mpay.server.ServerException.ServerErrorMessage;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.SmsVerifyRequest;
import com.netease.mpay.server.response.UserInfoResponse;

/**
 * 通过记录的账号信息执行登录
 * 
 */
public class SavedAccountLoginTask extends BaseLoginTask {

	private String accountId;
	private String appId;
	private boolean keepLogin;

	public SavedAccountLoginTask(Activity activity, String productId, String productKey, LoginOptions options, String accountId, String appId,
			boolean keepLogin, AuthCallback cb) {
		super(activity, productId, productKey, options, true, cb);
		this.accountId = accountId;
		this.appId = appId;
		this.keepLogin = keepLogin;
	}

	@Override
	protected ApiRequest buildRequest(RequestContext ctx) throws ServerErrorMessage {
		// A missing account and an empty session token both end in the login-expired message, the
		// same message AccountVerifyTask uses.
		AccountInfo3 savedAccount = ctx.account.accounts().find(accountId);
		if (savedAccount != null && !TextUtils.isEmpty(savedAccount.sessionToken)) {
			return new SmsVerifyRequest(ctx.userInfo.id, savedAccount.uid, savedAccount.sessionToken, appId, ctx.account.loginStore().getDeviceId(activity), keepLogin);
		}
		throw new ServerErrorMessage(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
	}

	@Override
	protected void applyResponse(RequestContext ctx, UserInfoResponse resp) {
		// When bindState is 7, the login finishes with BindInfoUtils options and passes
		// !resp.enabled, so an enabled response gives false. Any other state uses SMS login
		// options and passes true.
		if (7 == resp.bindState) {
			BindInfoUtils.Options bindInfoOptions = new BindInfoUtils.Options(resp, true);
			finishLoginSimple(ctx, resp, bindInfoOptions, !resp.enabled);
		} else {
			SmsLoginOptions options = new SmsLoginOptions(resp).withLoginBySms(true);
			finishLoginSimple(ctx, resp, options, true);
		}
	}
}
