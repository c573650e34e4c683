package com.netease.ccgroomsdk.controller.fans;

/**
 *
 * 我的关注列表有变化的事件
 */
public class FollowListEvent {
}
