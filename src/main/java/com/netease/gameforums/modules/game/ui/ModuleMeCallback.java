/*
 * Bridges a SimpleCallback to the fragment: when fired, it casts the result to ModuleMeService and
 * passes it to onModuleMeReady, which starts first-time role binding.
 */
package com.netease.gameforums.modules.game.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

public final class ModuleMeCallback implements SimpleCallback {
    private final MobaHomeGameFragment fragment;

    public ModuleMeCallback(MobaHomeGameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCall(Object result) {
        fragment.onModuleMeReady((ModuleMeService) result);
    }
}
