/*
 * Singleton that registers the meet room's view holders on the adapter it receives: text messages
 * use IMTextViewHolder and audio messages use IMVoiceViewHolder.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMTextViewHolder;
import com.netease.gameforums.modules.im.ui.chat.viewholder.IMVoiceViewHolder;

public final class MeetRoomHolderRegistrar implements SimpleCallback {
  public static final MeetRoomHolderRegistrar instance = new MeetRoomHolderRegistrar();

  private MeetRoomHolderRegistrar() {}

  @Override
  public final void onCall(Object obj) {
    MultiRecyclerViewAdapter adapter = (MultiRecyclerViewAdapter) obj;
    // Each holder is keyed by its message type's int value. No holder is registered here for any
    // other message type.
    adapter.appendHolder(IMTextViewHolder.class, IMMessageType.TEXT.getTypeInt())
        .appendHolder(IMVoiceViewHolder.class, IMMessageType.AUDIO.getTypeInt());
  }
}
