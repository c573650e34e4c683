/*
 * Stateless singleton with a private constructor and one INSTANCE; it receives the CC token from
 * getToken and passes it to the static CCLive.loginCC.
 */
package com.netease.gameforums.live.cc;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class CCLiveTokenCallback implements SimpleCallback<String> {

    public static final CCLiveTokenCallback INSTANCE = new CCLiveTokenCallback();

    private CCLiveTokenCallback() {
    }


    @Override
    public final void onCall(String stringObjectData) {
        // A null or empty token is dropped inside loginCC.
        CCLive.loginCC(stringObjectData);
    }
}
