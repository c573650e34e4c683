/*
 * Casts an asynchronous history page to Pair and passes it to
 * PrivateRoomActivity.onMessagesLoaded.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.util.Pair;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class PrivateRoomPairCallback implements SimpleCallback {
  private final PrivateRoomActivity activity;

  public PrivateRoomPairCallback(PrivateRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(Object obj) {
    activity.onMessagesLoaded((Pair) obj);
  }
}
