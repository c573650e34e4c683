package com.netease.gameforums.modules.im.event;

import android.util.Pair;

import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.model.im.BaseMessage;

public enum LiveDataBus {
  INSTANCE;

  private NELiveData<Pair<String, EnterChatRoomResponse>> channelChangeLiveData;
  private NELiveData<Boolean> applyTipsLiveData;
  private NELiveData<BaseMessage> reSendLiveData;

  public NELiveData<Pair<String, EnterChatRoomResponse>> getChannelChangeLiveData() {
    if (channelChangeLiveData == null) channelChangeLiveData = new NELiveData<>();

    return channelChangeLiveData;
  }

  public NELiveData<Boolean> getApplyTipsLiveData() {
    if (applyTipsLiveData == null) applyTipsLiveData = new NELiveData<>();

    return applyTipsLiveData;
  }

  public NELiveData<BaseMessage> getReSendLiveData() {
    if (reSendLiveData == null) reSendLiveData = new NELiveData<>();

    return reSendLiveData;
  }
}
