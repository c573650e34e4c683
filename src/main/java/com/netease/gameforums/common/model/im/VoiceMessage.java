/*
 * Voice chat message, also the base of room voice messages. onRequestDataAppend MsgPack-encodes a
 * pooled InnerRequestData for "SendFriendMsgV2". getTableMessage JSON-encodes a pooled
 * InnerTableData of length, translation and key for local storage.
 */
package com.netease.gameforums.common.model.im;

import androidx.annotation.Keep;

import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.msgpack.MsgPackUtil;

import java.util.HashMap;

/**
 * 类的功能描述 语音消息
 */
public class VoiceMessage extends BaseMessage<String> {

    /**
     * -1 marks an unset length; it is sent as -1/1000, which is 0.
     */
    public long length = -1;
    /**
     * The key is sent as "voiceid" and stored in the table JSON.
     */
    public String key;
    /**
     * 语音消息内容对应的文字翻译
     */
    public String translateContent;

    public VoiceMessage() {
        messageType = IMMessageType.AUDIO;
    }

    @Override
    public int getItemType() {
        return IMMessageType.AUDIO.getTypeInt();
    }

    public String getTableMessage() {
        // Same obtain, fill, encode, release order as the request path; the JSON field is named
        // translationContent, not translateContent.
        final InnerTableData data = ObjectPoolUtil.obtain(InnerTableData.class, new InnerTableData());
        data.length = length;
        data.translationContent = translateContent;
        data.key = key;

        final String result = GsonUtil.INSTANCE.toString(data);
        ObjectPoolUtil.release(data);
        return result;
    }

    @Override
    protected byte[] onRequestDataAppend() {
        InnerRequestData data = ObjectPoolUtil.obtain(InnerRequestData.class, new InnerRequestData()).apply(this);
        byte[] bytes = MsgPackUtil.toBytes(data);
        ObjectPoolUtil.release(data);
        return bytes;
    }

    @Override
    protected String onGetMethod() {
        return "SendFriendMsgV2";
    }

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
         * 发送时的voice结构
         */
        public HashMap<String, Object> voice = new HashMap<>();
        /**
         * 发送时的guid字段
         */
        public String guid;

        public InnerRequestData() {}

        InnerRequestData apply(VoiceMessage message) {
            if (message == null) {
                return this;
            }
            // Clears all three maps, because pooled instances keep earlier data.
            msg.clear();
            options.clear();
            voice.clear();

            msg.put("from_guid", message.fromId);
            msg.put("to_guid", message.toId);

            // The voice map is put into msg by reference, so the entries added after this line
            // still appear in msg.
            msg.put("voice", voice);
            voice.put("voiceid", message.key);
            voice.put("content", message.translateContent);
            // Truncating division: a length of 2999 is sent as 2.
            voice.put("len", (message.length / 1000));

            msg.put("chat_type", "voice");

            guid = message.toId;
            options.put("cb", guid);
            options.put("return", false);
            return this;
        }
    }

    @Keep
    public static class InnerTableData {
        public long length;
        public String translationContent;
        public String key;
    }
}
