/*
 * Bridges SimpleCallback to the fragment: the service passed to onCall is cast to ModuleMeService
 * and forwarded to onSdkLogin.
 */
package com.netease.gameforums.modules.news.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

public final class SdkLoginCallback implements SimpleCallback {
    private final MobaHomeNewsFragment fragment;

    public SdkLoginCallback(MobaHomeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Object service) {
        fragment.onSdkLogin((ModuleMeService)service);
    }
}
