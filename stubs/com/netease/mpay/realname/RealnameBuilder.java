package com.netease.mpay.realname;

/** Stand-in for the real-name SDK's builder (see RealnameApi). */
public class RealnameBuilder {
    public RealnameBuilder(String appKey, String serverAppKey, String channel) {
    }

    public RealnameApi getApi() {
        return new RealnameApi();
    }
}
