/*
 * Multi-type message adapter that keeps its action listener behind a weak reference, so the
 * adapter does not keep the activity alive. notifyHolderBound forwards a holder to the listener's
 * resendVoiceMessage while a listener is still set.
 */
package com.netease.gameforums.modules.im.ui.chat;

import android.content.Context;

import com.netease.gameforums.baselib.other.baseadapter.MultiRecyclerViewAdapter;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.modules.im.ui.chat.viewholder.BaseIMViewHolder;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChatAdapter extends MultiRecyclerViewAdapter<IMessage> {

  WeakReference<IMHolderActionListener> listenerRef;

  public ChatAdapter(Context context) {
    super(context);
  }
  public ChatAdapter setListener(IMHolderActionListener listener) {
    listenerRef=new WeakReference<>(listener);
    return this;
  }
  public ChatAdapter(Context context, List<IMessage> datas) {
    super(context, datas);
  }

  public void notifyHolderBound(BaseIMViewHolder holder) {
    if (listenerRef != null&&listenerRef.get()!=null) {
      listenerRef.get().resendVoiceMessage(holder);
    }
  }
}
