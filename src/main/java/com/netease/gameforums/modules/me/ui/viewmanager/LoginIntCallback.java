/*
 * Forwards a SimpleCallback result to LoginViewManager.loadHeroImage after casting the object to
 * Integer; an object of any other type throws ClassCastException.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class LoginIntCallback implements SimpleCallback {
  private final LoginViewManager manager;

  public LoginIntCallback(LoginViewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCall(Object heroId) {
    this.manager.loadHeroImage((Integer)heroId);
  }
}
