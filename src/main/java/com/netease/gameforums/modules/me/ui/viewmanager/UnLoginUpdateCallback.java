/*
 * Adapts a SimpleCallback for UnLoginViewManager.toUpdateAnnouncement: the delivered object is
 * cast to OtherService and passed to showUpdateAnnouncement, which opens the update announcement.
 */
package com.netease.gameforums.modules.me.ui.viewmanager;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.OtherService;

public final class UnLoginUpdateCallback implements SimpleCallback {
  private final UnLoginViewManager manager;

  public UnLoginUpdateCallback(UnLoginViewManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCall(Object service) {
    this.manager.showUpdateAnnouncement((OtherService)service);
  }
}
