/*
 * Holds a piece of chat text, its spannable form, start and end offsets, and its own MessageStyle.
 */
package com.netease.ccgroomsdk.activity.chat.model;

import android.text.SpannableString;

import java.util.ArrayList;

/**
 * 聊天内容
 * <p></p>
 */

public class ChatContent {
	public SpannableString spannable;
	public int start;
	public int end;
	public String text;
	public MessageStyle style = new MessageStyle();

	public ChatContent() {
		new ArrayList<>();
	}
}
