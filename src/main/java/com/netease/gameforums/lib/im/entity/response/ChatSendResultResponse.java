/*
 * Plain holder for a send result reply: the fields nested in Data carry a code, cb, message id and
 * message time.
 */
package com.netease.gameforums.lib.im.entity.response;

public class ChatSendResultResponse {
    public static final String NAME = "SendFriendMsgRes";

    public Data data;

    public static class Data {
        public int code;
        public String cb;
        public int msg_id;
        public long msg_time;
    }
}
