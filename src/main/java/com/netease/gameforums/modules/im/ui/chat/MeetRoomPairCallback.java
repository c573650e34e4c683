/*
 * Casts an asynchronous history page to Pair and passes it to MeetRoomActivity.onMessagesLoaded.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.util.Pair;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;

public final class MeetRoomPairCallback implements SimpleCallback {
  private final MeetRoomActivity activity;

  public MeetRoomPairCallback(MeetRoomActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCall(Object obj) {
    activity.onMessagesLoaded((Pair) obj);
  }
}
