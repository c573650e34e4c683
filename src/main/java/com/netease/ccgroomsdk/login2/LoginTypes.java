/*
 * Maps numeric login-type codes to the names used in the login_type report field. Only email (0)
 * and token (7) have constants. Both 5 and 6 map to "phone", and any code outside 0–7, such as 9,
 * gives "undefined".
 */
package com.netease.ccgroomsdk.login2;

public class LoginTypes {

    public static final int TYPE_EMAIL = 0x00;
    public static final int TYPE_TOKEN = 0x07;

    public static String toLoginTypeName(int loginType) {
        String ret;
        switch (loginType) {
            case TYPE_EMAIL:
                ret = "email";
                break;

            case 1:
                ret = "qq";
                break;

            case 2:
                ret = "weibo";
                break;

            case 3:
                ret = "yixin";
                break;

            case 4:
                ret = "weixin";
                break;

            case 5:
            case 6:
                ret = "phone";
                break;

            case TYPE_TOKEN:
                ret = "token";
                break;

            default:
                ret = "undefined";
                break;
        }
        return ret;
    }
}
