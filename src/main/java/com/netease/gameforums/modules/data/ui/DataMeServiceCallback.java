/*
 * Forwards a delivered ModuleMeService to the held MobaHomeDataFragment by calling its
 * onMeServiceReady method, so the fragment can pass this object wherever a SimpleCallback is
 * expected.
 */
package com.netease.gameforums.modules.data.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

public final class DataMeServiceCallback implements SimpleCallback<ModuleMeService> {
  /**
   * The fragment whose onMeServiceReady receives the service; it is set once in the constructor.
   */
  private final MobaHomeDataFragment fragment;

  public DataMeServiceCallback(MobaHomeDataFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCall(ModuleMeService service) {
    fragment.onMeServiceReady(service);
  }
}
