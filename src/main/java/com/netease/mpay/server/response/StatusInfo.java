/*
 * Status response with a status string, an int code, a message, a QR icon URL, a long query
 * interval and a scanner name.
 */
package com.netease.mpay.server.response;

public class StatusInfo extends BaseResponse2 {

    public String status;
    public int code;
    public String message;
    public String qrcodeIconUrl;
    public long queryInterval;
    public String scannerName;
}
