/*
 * Response carrying one long timestamp, stored exactly as it is passed in.
 */
package com.netease.mpay.server.response;

public class TimeResponse extends BaseResponse2 {

    public long timestamp;

    public TimeResponse(long timestamp) {
        this.timestamp = timestamp;
    }
}
