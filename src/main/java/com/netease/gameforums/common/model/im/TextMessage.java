/*
 * Plain text chat message sent with "SendFriendMsgV2". onRequestDataAppend borrows a pooled
 * InnerRequestData, fills it from this message through apply, and MsgPack-encodes it. The object
 * is then returned to the pool.
 */
package com.netease.gameforums.common.model.im;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;

import java.util.HashMap;

/**
 * 类的功能描述 文本消息
 */
public class TextMessage extends BaseMessage<String> {

    public TextMessage() {
        messageType = IMMessageType.TEXT;
    }

    @Override
    public int getItemType() {
        return IMMessageType.TEXT.getTypeInt();
    }

    @Override
    protected byte[] onRequestDataAppend() {
        InnerRequestData data = ObjectPoolUtil.obtain(InnerRequestData.class, new InnerRequestData()).apply(this);
        // The bytes are encoded before release, since the released instance may be handed out and
        // refilled elsewhere.
        byte[] bytes = MsgPackUtil.toBytes(data);
        ObjectPoolUtil.release(data);
        return bytes;
    }

    @Override
    protected String onGetMethod() {
        return "SendFriendMsgV2";
    }

    /**
     * A pooled holder whose public fields are the MsgPack structure of the request: msg, options
     * and guid.
     */
    static class InnerRequestData {
        /**
         * 发送时的msg结构
         */
        public HashMap<String, Object> msg = new HashMap<>();
        /**
         * 发送时的Option结构
         */
        public HashMap<String, Object> options = new HashMap<>();
        /**
         * 发送时的guid字段
         */
        public String guid;

        public InnerRequestData() {}

        InnerRequestData apply(TextMessage message) {
            // A null message leaves the instance exactly as it was.
            if (message == null) {
                return this;
            }
            // Pooled instances keep earlier contents, so both maps are emptied before refilling.
            msg.clear();
            options.clear();

            msg.put("from_guid", message.fromId);
            msg.put("to_guid", message.toId);
            msg.put("msg_data", message.content);
            msg.put("chat_type", "text");

            // The recipient id serves as the top-level guid and also as the "cb" option.
            guid = message.toId;
            options.put("cb", guid);
            options.put("return", false);
            return this;
        }
    }
}
