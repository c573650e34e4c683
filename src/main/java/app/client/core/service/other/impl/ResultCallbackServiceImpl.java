package app.client.core.service.other.impl;

import android.app.Activity;

import app.main.shared.moba.setting.launcher.PublishEntryLauncher;

import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.common.modules.circle.ResultCallbackService;
import com.netease.gameforums.router.modules.ModuleMeService;

/**
 * After the server unbinds the current role: with other roles stored the settings open to pick
 * one, with none the first binding starts again.
 */
public class ResultCallbackServiceImpl implements ResultCallbackService {
    @Override
    public void onRolesLeft(Activity activity) {
        PublishEntryLauncher.openSetting(activity);
    }

    @Override
    public void onNoRolesLeft(Activity activity) {
        ModuleManager.INSTANCE.safeRun(ModuleMeService.class,
                service -> service.bindRole(activity, ModuleMeService.Mode.FIRST_BIND));
    }
}
