/*
 * Singleton callback that casts its argument to MultiRecyclerViewAdapter and delegates holder
 * registration to UnionRoomActivity.registerViewHolders.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;

public final class UnionRoomHolderRegistrar implements SimpleCallback {
  public static final UnionRoomHolderRegistrar instance = new UnionRoomHolderRegistrar();

  private UnionRoomHolderRegistrar() {}

  @Override
  public final void onCall(Object obj) {
    UnionRoomActivity.registerViewHolders((MultiRecyclerViewAdapter) obj);
  }
}
