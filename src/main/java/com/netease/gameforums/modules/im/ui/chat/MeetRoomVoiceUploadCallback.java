/*
 * Finishes a meet-room voice send after upload: on success it fills in the key and secret from the
 * result, sends the message and sets status 1; on error it sets status 2.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.model.im.RoomVoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;
import com.netease.gameforums.modules.im.manager.IMManager;

class MeetRoomVoiceUploadCallback implements UploadCallback<ModuleConfig> {
    final MeetRoomActivity activity;
    final RoomVoiceMessage message;

    MeetRoomVoiceUploadCallback(MeetRoomActivity activity, RoomVoiceMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(ModuleConfig result) {
        // These are set before send, so the sent message references the uploaded file.
        message.key = result.key;
        message.translateContent = result.secret;
        IMManager.INSTANCE.send(message);
        // The status update follows the send call.
        activity.updateMessageStatus(message, 1);
    }

    @Override
    public void onError(UploadFileException e) {
        // Failure leaves the message unsent, and only its status changes.
        activity.updateMessageStatus(message, 2);
    }
}
