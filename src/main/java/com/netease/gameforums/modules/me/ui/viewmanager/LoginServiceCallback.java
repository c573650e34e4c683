/*
 * Adapts a SimpleCallback so that the delivered object is cast to FriendCircleService and handed
 * to LoginViewManager.callContactRouter; an object of another type fails the cast with
 * ClassCastException.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.FriendCircleService;

public final class LoginServiceCallback implements SimpleCallback {
  private final LoginViewManager manager;

  public LoginServiceCallback(LoginViewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCall(Object service) {
    this.manager.callContactRouter((FriendCircleService)service);
  }
}
