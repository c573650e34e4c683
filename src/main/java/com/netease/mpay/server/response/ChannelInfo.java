/*
 * Response holding an int status and a nested detail of title, count and hint text; all fields are
 * public and no value is checked.
 */
package com.netease.mpay.server.response;

public class ChannelInfo extends BaseResponse2 {

    public static class ChannelDetail {

        public String title;
        public int count;
        public String hint;

        public ChannelDetail(String title, int count, String hint) {
            this.title = title;
            this.count = count;
            this.hint = hint;
        }
    }

    public int status;
    /**
     * Not set by this class, so it stays null until a caller assigns it.
     */
    public ChannelDetail detail;
}
