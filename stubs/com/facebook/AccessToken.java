// Stand-in for the Facebook SDK's access token (com.facebook.AccessToken): a plain sign-in
// stand-in; the Facebook SDK is not present (AppSupport finds no FacebookSdkVersion), so no token
// is ever issued.
package com.facebook;

public class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    /** The signed-in Facebook user's token: none, as no Facebook sign-in happens here. */
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
