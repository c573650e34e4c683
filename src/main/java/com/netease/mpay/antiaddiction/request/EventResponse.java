package com.netease.mpay.antiaddiction.request;

/** The server's answer to a play event (enter, timing, quit): time left, limits and texts. */
public class EventResponse extends CodeResponse {
    public int serverNow;
    public String status;
    public String roleEnterSn;
    public int onlineTimeLimit;
    public int onlineTimeSum;
    public int onlineTimeLeft;
    public String onlineMsg;
    public String extraText;
    public String message;
    public String warning;
    public String curfewStartTime;
    public String curfewEndTime;
    public int dateType;
    public int nextTimingTime;

    /** Seconds until the next timing report. */
    public int getTimingInterval() {
        return nextTimingTime;
    }
}
