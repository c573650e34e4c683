/*
 * Completes a club voice message once its upload reports back. On success the returned key and
 * secret are stored on the message, it is sent through IMManager and its status set to 1. On error
 * it is not sent and its status becomes 2.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.modules.im.manager.IMManager;

class UnionRoomVoiceCallback implements UploadCallback<ModuleConfig> {
  final UnionRoomActivity activity;
  final RoomVoiceMessage message;

  UnionRoomVoiceCallback(UnionRoomActivity activity, RoomVoiceMessage message) {
    this.activity = activity;
    this.message = message;
  }

  @Override
  public void onSuccess(ModuleConfig config) {
    message.key = config.key;
    message.translateContent = config.secret;
    IMManager.INSTANCE.send(message);
    activity.updateMessageStatus(message, 1);
  }

  @Override
  public void onError(UploadFileException e) {
    activity.updateMessageStatus(message, 2);
  }
}
