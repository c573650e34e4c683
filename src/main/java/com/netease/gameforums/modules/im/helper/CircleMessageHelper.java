package com.netease.gameforums.modules.im.helper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.friendcircle.CircleMessageNotifyResponse;
import com.netease.gameforums.common.model.friendcircle.CircleMessageNotifyInfo;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.modules.ModuleManager;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.entity.request.circle.CircleNotifyMessageRequest;
import com.netease.gameforums.modules.im.manager.IMMessageDispatchManager;
import com.netease.gameforums.router.modules.FriendCircleService;

public class CircleMessageHelper {

  public static CircleMessageNotifyInfo lastNotifyInfo;

  public static void requestNotify(LifecycleOwner lifecycleOwner,
      Observer<CircleMessageNotifyInfo> onCircleMessageNotify) {
    if (lifecycleOwner != null && onCircleMessageNotify != null) {
      LiveDataBus.INSTANCE.getCircleMessageNotifyLiveData().observe(lifecycleOwner, onCircleMessageNotify);
    }

    CircleNotifyMessageRequest request = new CircleNotifyMessageRequest();
    request.unreadLikeCount = IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().getUnReadCount(
        "Tag_Like");
    request.unreadCommentCount = IMMessageDispatchManager.INSTANCE.getUnreadMessageManager()
        .getUnReadCount("Tag_Comment");
    ModuleManager.INSTANCE.getService(FriendCircleService.class).sendCircleNotify(request,
        new IMSendResponseListener<CircleMessageNotifyResponse>() {
          @Override
          public void onResponse(
              @NonNull CircleMessageNotifyResponse response) {
            lastNotifyInfo = response.response;
            if (lastNotifyInfo != null) {
              if (lastNotifyInfo.likeData != null) {
                IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("Tag_Like");
                IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().addUnread("Tag_Like",
                    lastNotifyInfo.likeData.totalCount - lastNotifyInfo.likeData.readCount);
              }
              if (lastNotifyInfo.commentData != null) {
                IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("Tag_Comment");
                IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().addUnread("Tag_Comment",
                    lastNotifyInfo.commentData.totalCount - lastNotifyInfo.commentData.readCount);
              }
            }
            LiveDataBus.INSTANCE.getCircleMessageNotifyLiveData().emit(lastNotifyInfo);
          }

          @Override
          public IMMessageType onBindReceiveMessageType() {
            return IMMessageType.CIRCLE_MESSAGE_NOTIFY;
          }
        });
  }

  public static int getUnreadCommentCount() {
    return IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().getUnReadCount(
        "Tag_Comment");
  }

  public static int getLikeCount() {
    if (lastNotifyInfo != null && lastNotifyInfo.likeData != null) {
      return lastNotifyInfo.likeData.totalCount;
    }
    return 0;
  }

  public static int getUnreadLikeCount() {
    return IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().getUnReadCount(
        "Tag_Like");
  }

  public static void clearLikeMessages() {
    ModuleManager.INSTANCE.getService(FriendCircleService.class).updateReadHistory("dianzan", getLikeCount(),
        getLikeCount());
    IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("Tag_Like");
  }

  public static void clearCommentMessages() {
    ModuleManager.INSTANCE.getService(FriendCircleService.class).updateReadHistory("pinlun",
        getCommentCount(), getCommentCount());
    IMMessageDispatchManager.INSTANCE.getUnreadMessageManager().clearUnread("Tag_Comment");
  }

  public static int getCommentCount() {
    if (lastNotifyInfo != null && lastNotifyInfo.commentData != null) {
      return lastNotifyInfo.commentData.totalCount;
    }
    return 0;
  }
}
