package com.netease.gameforums.modules.other.ui;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.router.modules.ModuleMeService;

/**
 * Reached from "add account" on the settings screen once the Me module is ready.
 */
public final class MobaSettingServiceCallback implements SimpleCallback<ModuleMeService> {
  private final MobaSettingActivity activity;

  public MobaSettingServiceCallback(MobaSettingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(ModuleMeService service) {
    activity.addRole(service);
  }
}
