/*
 * Receives the current comment text when a CommentBox's send button passes its checks.
 */
package com.netease.gameforums.common.widget.comment;

public interface CommentSendListener {
    void onSend(CharSequence des);
}
