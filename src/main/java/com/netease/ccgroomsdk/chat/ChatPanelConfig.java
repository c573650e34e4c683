/*
 * Declares an empty public class with no fields or methods.
 */
package com.netease.ccgroomsdk.chat;

public class ChatPanelConfig {
}
