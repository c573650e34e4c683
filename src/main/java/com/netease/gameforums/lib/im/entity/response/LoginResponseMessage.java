/*
 * Extends LoginMessage with the login reply: server id, chat type, a status and a reason text; the
 * LOGIN_ constants name status codes from -1 to 3 and 667.
 */
package com.netease.gameforums.lib.im.entity.response;

import com.netease.gameforums.lib.im.entity.request.LoginMessage;

public class LoginResponseMessage extends LoginMessage {
    public static final int LOGIN_DUPLICATE = 2;//重复登录
    public static final int LOGIN_IDLE = -1;//未开始
    public static final int LOGIN_SUCCESS = 0;//成功
    public static final int LOGIN_FAILED = 1;//失败
    public static final int LOGIN_DISCONNECT = 3;//断开连接

    public static final int LOGIN_SESSION_TIMEOUT = 667; //会话过期


    public int serverid;
    public String chatType;
    public int status;
    public String reason;
}
