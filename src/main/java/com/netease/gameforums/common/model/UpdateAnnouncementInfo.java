/*
 * Plain holder of announcement text and its time, both as strings.
 */
package com.netease.gameforums.common.model;

/**
 * 更新公告
 */
public class UpdateAnnouncementInfo {
    public String content;
    public String time;
}
