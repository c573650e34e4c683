/*
 * Holds an app key and redirect URL. A null or empty redirect falls back to the default, and the
 * config is valid only when the key is non-empty.
 */
package com.netease.mpay.auth;

import android.text.TextUtils;

public class OAuthConfig implements Checkable {

	private static final String DEFAULT_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	public String appKey;
	public String redirectUrl;

	public OAuthConfig(String key, String redirect) {
		appKey = key;
		redirectUrl = TextUtils.isEmpty(redirect) ? DEFAULT_REDIRECT_URL : redirect;
	}

	@Override
	public boolean isValid() {
		return !TextUtils.isEmpty(appKey);
	}

}
