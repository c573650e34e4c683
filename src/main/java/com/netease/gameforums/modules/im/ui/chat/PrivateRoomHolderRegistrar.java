/*
 * Singleton callback that casts its argument to MultiRecyclerViewAdapter and delegates holder
 * registration to PrivateRoomActivity.registerViewHolders.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;

public final class PrivateRoomHolderRegistrar implements SimpleCallback {
  public static final PrivateRoomHolderRegistrar instance = new PrivateRoomHolderRegistrar();

  private PrivateRoomHolderRegistrar() {}

  @Override
  public final void onCall(Object obj) {
    PrivateRoomActivity.registerViewHolders((MultiRecyclerViewAdapter) obj);
  }
}
