/*
 * Adapts a SimpleCallback for UnLoginViewManager.toAbout: the object that ModuleManager.safeRun
 * delivers is cast to OtherService and passed to showAbout, which opens the about page.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.OtherService;

public final class UnLoginAboutCallback implements SimpleCallback {
  private final UnLoginViewManager manager;

  public UnLoginAboutCallback(UnLoginViewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCall(Object service) {
    this.manager.showAbout((OtherService)service);
  }
}
