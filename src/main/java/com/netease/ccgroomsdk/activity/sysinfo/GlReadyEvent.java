/*
 * Empty marker posted on the EventBus once SystemInfoRenderer has read and stored GL details.
 */
package com.netease.ccgroomsdk.activity.sysinfo;

public class GlReadyEvent {
}
