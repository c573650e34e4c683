/*
 * Logs in with a Weibo OAuth2 access token. buildRequest checks the token object and its uid and
 * token strings, then sends both strings in a WeiboOauthRequest with the gameId and the user id.
 * applyResponse finishes with SmsLoginOptions built from the response.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.LoginHelper.SmsLoginOptions;
import com.netease.mpay.server.ServerException.ServerErrorMessage;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.WeiboOauthRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenLoginTask extends BaseLoginTask {

	private Oauth2AccessToken accessToken;

	public WeiboTokenLoginTask(Activity activity, String productId, String productKey, LoginOptions options,
							   Oauth2AccessToken accessToken, AuthCallback cb) {
		super(activity, productId, productKey, options, true, cb);
		this.accessToken = accessToken;
	}

	@Override
	protected ApiRequest buildRequest(RequestContext ctx) throws ServerErrorMessage {
		// Two checks lead to the same login-failed message: first a null token object, then an
		// empty uid or token string. Either one stops the login before any request is built.
		if (accessToken == null) {
			throw new ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
		} else {
			String uid = accessToken.getUid();
			String token = accessToken.getToken();
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
				throw new ServerErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
			} else {
				return new WeiboOauthRequest(this.gameId, ctx.userInfo.id, uid, token);
			}
		}
	}

	@Override
	protected void applyResponse(RequestContext ctx, UserInfoResponse resp) {
		SmsLoginOptions options = new SmsLoginOptions(resp);
		finishLoginSimple(ctx, resp, options, true);
	}

}
