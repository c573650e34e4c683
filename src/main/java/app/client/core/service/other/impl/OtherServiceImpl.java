package app.client.core.service.other.impl;

import app.main.shared.moba.setting.launcher.PublishEntryLauncher;

import com.netease.gameforums.router.modules.OtherService;

/**
 * The settings module's entries as the Me tab reaches them: the event opens the settings, the
 * error route the about screen and the callback route the update notes, each from the caller.
 */
public class OtherServiceImpl implements OtherService {
    @Override
    public void handleError(Object key) {
        PublishEntryLauncher.openAbout(key);
    }

    @Override
    public void handleCallback(Object callback) {
        PublishEntryLauncher.openUpdateAnnouncement(callback);
    }

    @Override
    public void dispatchEvent(Object eventKey) {
        PublishEntryLauncher.openSetting(eventKey);
    }
}
