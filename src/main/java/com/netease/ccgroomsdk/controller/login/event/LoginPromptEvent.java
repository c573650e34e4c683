package com.netease.ccgroomsdk.controller.login.event;

/**
 * Posted when the user logs out of the SDK on their own (result -204597), so screens can prompt a
 * new login.
 */
public class LoginPromptEvent {
}
