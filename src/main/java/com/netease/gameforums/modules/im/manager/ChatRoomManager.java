/*
 * Sends chat-room entry requests through the shared IMManager singleton. A direct entry is a
 * single request. A switch takes two steps: first a switch request, then an enter request built
 * from the switch reply and the old room guid, whose result goes to the caller's listener. A
 * switch Error reply becomes an IMMessageException with a localized message, and a failure of the
 * first send is forwarded unchanged; when the callback is null, both are silently dropped.
 */
package com.netease.gameforums.modules.im.manager;

import app.resource.ids.StringRes2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.im.response.friendcircle.SwitchChatRoomResponse;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.lib.im.callback.IMSendResponseListener;
import com.netease.gameforums.lib.im.exceptions.IMMessageException;
import com.netease.gameforums.modules.im.entity.request.chatroom.EnterAfterSwitchRoomRequest;
import com.netease.gameforums.modules.im.entity.request.chatroom.FirstEnterRoomRequest;
import com.netease.gameforums.modules.im.entity.request.chatroom.SwitchRoomRequest;

public class ChatRoomManager {


    /**
     * roomGuid may be null; the caller's listener is handed straight to IMManager, so it receives
     * the enter result directly.
     */
    public static void enterRoom(@NonNull String roomType, @Nullable String roomGuid, IMSendResponseListener<EnterChatRoomResponse> onResponse) {
        FirstEnterRoomRequest req = new FirstEnterRoomRequest();
        req.roomType = roomType;
        req.roomGuid = roomGuid;
        IMManager.INSTANCE.send(req, onResponse);
    }

    public static void switchRoom(SwitchRoomRequest switchRequest, IMSendResponseListener<EnterChatRoomResponse> callback) {
        // This intermediate listener bridges the two steps, and only its success path starts the
        // enter request.
        IMManager.INSTANCE.send(switchRequest, new IMSendResponseListener<SwitchChatRoomResponse>() {
            @Override
            public IMMessageType onBindReceiveMessageType() {
                // Declares SWITCH_CHAT_ROOM as the reply type this intermediate listener handles,
                // separate from the enter-room reply the caller's listener gets.
                return IMMessageType.SWITCH_CHAT_ROOM;
            }

            @Override
            public void onResponse(@NonNull SwitchChatRoomResponse switchChatRoomResponse) {
                // An Error reply stops the switch without sending the enter request, and the
                // caller sees only a generic localized failure.
                if (switchChatRoomResponse instanceof SwitchChatRoomResponse.Error) {
                    if (callback != null) {
                        callback.onError(new IMMessageException(StringUtil.getString(StringRes2.im_enter_room_fail)));
                    }
                    return;
                }
                EnterAfterSwitchRoomRequest req = new EnterAfterSwitchRoomRequest();
                req.roomType = switchChatRoomResponse.roomType;
                // The old guid comes from the original request, because the reply's roomGuid names
                // the new room.
                req.oldRoomGuid = switchRequest.roomGuid;
                req.subId = switchChatRoomResponse.subId;
                req.newRoomGuid = switchChatRoomResponse.roomGuid;
                IMManager.INSTANCE.send(req, callback);

            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

}
