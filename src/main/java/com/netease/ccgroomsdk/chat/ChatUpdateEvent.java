/*
 * Field-less EventBus event posted when your own sent chat is echoed back.
 */
package com.netease.ccgroomsdk.chat;

import org.greenrobot.eventbus.EventBus;

/**
 * 自己发送的聊天成功返回时发出的事件
 */
public class ChatUpdateEvent {

    public static void post() {
        EventBus.getDefault().post(new ChatUpdateEvent());

    }
}
