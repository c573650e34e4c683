/*
 * Three void navigation calls, each taking its starting point as an Object.
 */
package com.netease.gameforums.router.modules;

public interface OtherService {
    void openAbout(Object from);

    void openUpdateAnnouncement(Object from);

    void openSetting(Object from);
}
