/*
 * Completes a chat-room voice send after the audio file upload finishes: on success it copies the
 * upload result into the message, sends it through IMManager and sets its status to 1; on failure
 * it only sets status 2.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.modules.im.manager.IMManager;

class ChatRoomVoiceUploadCallback implements UploadCallback<ModuleConfig> {
    final ChatRoomActivity activity;
    final RoomVoiceMessage message;

    ChatRoomVoiceUploadCallback(ChatRoomActivity activity, RoomVoiceMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(ModuleConfig result) {
        // Both fields must be filled before send, so that the message carries the upload's key and
        // secret.
        message.key = result.key;
        message.translateContent = result.secret;
        IMManager.INSTANCE.send(message);
        // Status changes only after the message is handed to IMManager.
        activity.updateMessageStatus(message, 1);
    }

    @Override
    public void onError(UploadFileException e) {
        // The message is never sent on this path; only its displayed status changes.
        activity.updateMessageStatus(message, 2);
    }
}
