/*
 * Stateless singleton callback that casts its argument to MultiRecyclerViewAdapter and passes it
 * to ChatRoomActivity.registerViewHolders, so chat-room holder types can be registered through the
 * generic SimpleCallback interface.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;

public final class ChatRoomHolderRegistrar implements SimpleCallback {
  public static final ChatRoomHolderRegistrar instance = new ChatRoomHolderRegistrar();

  private ChatRoomHolderRegistrar() {}

  @Override
  public final void onCall(Object obj) {
    // Any argument that is not a MultiRecyclerViewAdapter makes this cast throw
    // ClassCastException.
    ChatRoomActivity.registerViewHolders((MultiRecyclerViewAdapter) obj);
  }
}
