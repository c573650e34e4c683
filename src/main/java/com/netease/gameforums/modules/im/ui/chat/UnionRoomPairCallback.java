/*
 * Casts an asynchronous history page to Pair and passes it to UnionRoomActivity.onMessagesLoaded.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.util.Pair;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class UnionRoomPairCallback implements SimpleCallback {
  private final UnionRoomActivity activity;

  public UnionRoomPairCallback(UnionRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(Object obj) {
    activity.onMessagesLoaded((Pair) obj);
  }
}
