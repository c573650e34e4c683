package com.netease.ccgroomsdk.activity.chat.model;

/**
 * 消息文字样式
 * <p></p>
 */

public class MessageStyle {
	public String colorValue; // 文字颜色值
	/**
	 * -1 means no colour index is chosen.
	 */
	public int colorIndex = -1; // 文字颜色的索引
}
