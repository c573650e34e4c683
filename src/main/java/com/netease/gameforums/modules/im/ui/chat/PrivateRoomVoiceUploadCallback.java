/*
 * Private-chat voice upload callback: on success it stores the upload's key and secret and lets
 * the activity send the message; on failure it only sets the message's status to 2.
 */
package com.netease.gameforums.modules.im.ui.chat;

import com.netease.gameforums.common.manager.upload.UploadCallback;
import com.netease.gameforums.common.manager.upload.UploadFileException;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.modules.ModuleConfig;

class PrivateRoomVoiceUploadCallback implements UploadCallback<ModuleConfig> {
    final PrivateRoomActivity activity;
    final VoiceMessage message;

    PrivateRoomVoiceUploadCallback(PrivateRoomActivity activity, VoiceMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(ModuleConfig result) {
        message.key = result.key;
        message.translateContent = result.secret;
        // Unlike the room callbacks, sending and status handling happen in sendMessageAndAdd, with
        // false as the second argument.
        activity.sendMessageAndAdd(message, false);
    }

    @Override
    public void onError(UploadFileException e) {
        activity.updateMessageStatus(message, 2);
    }
}
