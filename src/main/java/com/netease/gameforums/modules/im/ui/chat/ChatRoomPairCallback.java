/*
 * Forwards an asynchronous page of channel messages, received as a plain Object, to
 * ChatRoomActivity.onChannelMessagesLoaded after casting it to Pair.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.util.Pair;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class ChatRoomPairCallback implements SimpleCallback {
  private final ChatRoomActivity activity;

  public ChatRoomPairCallback(ChatRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(Object obj) {
    activity.onChannelMessagesLoaded((Pair) obj);
  }
}
