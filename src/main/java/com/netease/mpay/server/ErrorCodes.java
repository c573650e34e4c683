package com.netease.mpay.server;

import com.netease.mpay.widget.StringUtils;

/** Codes and encodings of the mpay API. */
public class ErrorCodes {
    public static final int SUCCESS = 200;

    /** How a sign method continues: in a web page or with a QR code. */
    public enum PayType {
        URL("url"),
        QR_CODE("qrcode"),
        UN_KNOWN(null);

        private final String value;

        PayType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The type of a reply's value; UN_KNOWN for any other. */
        public static PayType parse(String value) {
            PayType type = fromValue(value);
            return type == null ? UN_KNOWN : type;
        }

        /** The type of a stored value, or null. */
        public static PayType fromValue(String value) {
            for (PayType type : values()) {
                if (type.value != null && type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static boolean isSuccess(int code) {
        return code == SUCCESS;
    }

    public static boolean isNetworkError(int code) {
        return code == ServerException.CODE_NETWORK;
    }

    /** The server's answer to a session it no longer knows (AccountLoginTask signs in anew on it). */
    public static boolean isLoginExpired(int code) {
        return code == 1314;
    }

    /** A password as sent: hex MD5. */
    public static String encode(String password) {
        return password == null ? "" : StringUtils.toHex(StringUtils.digest(password.getBytes()));
    }

    /** A key as sent: hex. */
    public static String encodeKey(String key) {
        return key == null ? "" : StringUtils.toHex(key.getBytes());
    }

    public static String getMessage(String value) {
        return value == null ? "" : value;
    }

    /** The name a platform number stands for in reports. */
    public static String getErrorName(int platform) {
        return String.valueOf(platform);
    }
}
