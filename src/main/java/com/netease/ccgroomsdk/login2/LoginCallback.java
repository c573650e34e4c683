/*
 * Callback contract through which login results, timeouts and forced logouts are reported.
 */
package com.netease.ccgroomsdk.login2;

import org.json.JSONObject;

public interface LoginCallback {

    void onLoginSuccess(JSONObject jsonData);

    void onLoginFailure(JSONObject jsonData);

    void onLoginTimeout();

    void onKickedOut(JSONObject jsonData);

}
