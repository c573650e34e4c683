package app.client.core.service.other.impl;

import app.main.shared.moba.setting.launcher.PublishEntryLauncher;

import com.netease.gameforums.router.modules.OtherService;

/**
 * The settings module's entries as the Me tab reaches them: the settings, the about screen and
 * the update notes, each opened from the caller.
 */
public class OtherServiceImpl implements OtherService {
    @Override
    public void openAbout(Object from) {
        PublishEntryLauncher.openAbout(from);
    }

    @Override
    public void openUpdateAnnouncement(Object from) {
        PublishEntryLauncher.openUpdateAnnouncement(from);
    }

    @Override
    public void openSetting(Object from) {
        PublishEntryLauncher.openSetting(from);
    }
}
