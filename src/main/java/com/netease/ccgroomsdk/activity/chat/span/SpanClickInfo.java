/*
 * Payload sent in a handler message when a span is touched: the message style, the matched spans
 * and the view.
 */
package com.netease.ccgroomsdk.activity.chat.span;

import android.widget.TextView;

import com.netease.ccgroomsdk.activity.chat.model.MessageStyle;

public class SpanClickInfo {
    public MessageStyle message;
    public Object data;
    public TextView view;
}
