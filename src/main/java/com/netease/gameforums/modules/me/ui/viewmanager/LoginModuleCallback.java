/*
 * Adapts a SimpleCallback so that the delivered object is cast to OtherService and handed to
 * LoginViewManager.callSettingsRouter; an object of another type throws ClassCastException.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.OtherService;

public final class LoginModuleCallback implements SimpleCallback {
  private final LoginViewManager manager;

  public LoginModuleCallback(LoginViewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCall(Object service) {
    this.manager.callSettingsRouter((OtherService)service);
  }
}
