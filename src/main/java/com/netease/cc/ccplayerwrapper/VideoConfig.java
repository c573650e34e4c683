/*
 * Holds the settings one playback session needs: which stream to play (type, mobile URL, anchor
 * ccid, play URL, vbr), where the request comes from (src, platforms, os, client type), decoder,
 * scaling and speed options, and a stats object. A caller fills a Builder, whose field
 * initializers supply the defaults, and build() copies every builder field into a new instance.
 * The constructor and copyFrom both route playback speed and extra params through their setters,
 * so speed is never stored at or below zero and the params map is always this config's own copy.
 * After construction, the few setters and copyFrom change the instance in place, and getMobileUrl
 * works out a default address when no mobile URL was given.
 */
package com.netease.cc.ccplayerwrapper;

import java.util.HashMap;
import java.util.Map;

public class VideoConfig {
    private VIDEO_TYPE type;
    private String mobileUrl;
    private String anchorCcid;
    private String playUrl;
    private String vbr;
    private String cdn;

    private String src;
    private String coPlatform;
    private String platform;
    private String os;
    private int clientType;

    private boolean devMode;
    private boolean enableLog;
    private boolean enableMediaCodec;
    private boolean autoStart;
    private boolean resetWhenComplete = true;

    private int radicalSpeedLevel;
    private int scaleMode;
    private long seekAtStartMs;
    private float playbackSpeed;

    private Map<String, String> extraParams;

    private PlayerStatInfo userInfo;

    private VideoConfig(Builder builder) {
        type = builder.type;
        mobileUrl = builder.mobileUrl;
        anchorCcid = builder.anchorCcid;
        playUrl = builder.playUrl;
        // When the builder has no params map, setExtraParams does nothing, so extraParams stays
        // null rather than becoming an empty map.
        setExtraParams(builder.extraParams);
        vbr = builder.vbr;
        cdn = builder.cdn;
        devMode = builder.devMode;
        enableLog = builder.enableLog;
        enableMediaCodec = builder.enableMediaCodec;
        radicalSpeedLevel = builder.radicalSpeedLevel;
        scaleMode = builder.scaleMode;
        seekAtStartMs = builder.seekAtStartMs;
        // Goes through the setter so a non-positive builder speed is stored as 1.
        setPlaybackSpeed(builder.playbackSpeed);
        autoStart = builder.autoStart;
        resetWhenComplete = builder.resetWhenComplete;

        src = builder.src;
        coPlatform = builder.coPlatform;
        platform = builder.platform;
        os = builder.os;
        clientType = builder.clientType;

        // The stats object is always a fresh PlayerStatInfo built from the builder's value, which
        // is null unless setUserInfo was called, so userInfo itself is never null; copyFrom
        // depends on that.
        userInfo = new PlayerStatInfo(builder.userInfo);
    }

    public static final class Builder {
        /**
         * There is no default, so getType returns null unless setType was called.
         */
        private VIDEO_TYPE type;
        private String mobileUrl;
        private String anchorCcid;
        private String playUrl;
        private String vbr;
        private String cdn;

        private String src;
        private String coPlatform;
        private String platform;
        /**
         * Defaults to "android"; setSourceInfo overwrites it with the caller's value and
         * setUniformSource sets it to "android" again.
         */
        private String os = "android";
        private int clientType;

        private long seekAtStartMs;
        private float playbackSpeed;
        private PlayerStatInfo userInfo = null;

        private boolean devMode = false;
        private boolean enableLog = false;
        private boolean enableMediaCodec = true;
        private boolean resetWhenComplete = true;
        private boolean autoStart = true;

        private Map<String, String> extraParams = null;

        private int radicalSpeedLevel = 0;
        /**
         * The two initializer blocks that follow run after these field initializers, so a new
         * builder starts with no extra params and a playback speed of 1.0.
         */
        private int scaleMode = 2;
        {extraParams = null;}
        {playbackSpeed = (float)1.0;}

        public Builder() { }

        public Builder setType(VIDEO_TYPE type) {
            this.type = type;
            return this;
        }

        public Builder setPlayUrl(String playurl) {
            this.playUrl = playurl;
            return this;
        }

        public Builder setVbr(String vbr) {
            this.vbr = vbr;
            return this;
        }

        /**组合类接口：播放直播或者点播走mobileUrl，play接口anchorCcid传空字符串；具体播码流走anchorCcid
         * */
        public Builder setMobileUrlAndAnchorCcid(String mobileUrl,String anchorCcid) {
            // Both values are stored as given, and either may be null or empty; getMobileUrl only
            // falls back to anchorCcid when mobileUrl is null or empty.
            this.mobileUrl = mobileUrl;
            this.anchorCcid = anchorCcid;
            return this;
        }

        public Builder setResetWhenComplete(boolean reset) {
            this.resetWhenComplete = reset;
            return this;
        }

        /**
        *       param      ccid号
        */
        public Builder setAnchorCcid(String anchorCcid) {
            this.anchorCcid = anchorCcid;
            return this;
        }

        /**
         *      客户端提供的来源信息
         */
        public Builder setSourceInfo(String src, String coPlatform, String platform, String os, int clientType){
            this.src = src;
            this.coPlatform = coPlatform;
            this.platform = platform;
            this.os = os;
            this.clientType = clientType;
            return  this;
        }

        /**
         * 外部来源信息相同
         * 对于Android来说都是一样的
         * **/
        public Builder setUniformSource(String src, int clientType) {
            // src is copied into coPlatform and platform, so setUniformSource("x", 3) gives src,
            // coPlatform and platform all "x", os "android" and clientType 3, replacing anything
            // set before.
            this.src = src;
            this.coPlatform = src;
            this.platform = src;
            this.os = "android";
            this.clientType = clientType;
            return  this;
        }

        public Builder setUserInfo(PlayerStatInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setEnableMediaCodec(boolean enableMediaCodec) {
            this.enableMediaCodec = enableMediaCodec;
            return this;
        }

        public Builder setScaleMode(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public VideoConfig build() {
            // Each call makes an independent config from the builder's current values, so one
            // builder can produce several configs.
            return new VideoConfig(this);
        }
    }

    @Override
    public String toString() {
        // Only for logging: extraParams, os, autoStart and playbackSpeed are left out of the text.
        return "VideoConfig{" +
                "type=" + type +
                ", mobileurl='" + mobileUrl + '\'' +
                ", anchorCCid='" + anchorCcid + '\'' +
                ", playurl='" + playUrl + '\'' +
                ", vbr='" + vbr + '\'' +
                ", cdn='" + cdn + '\'' +
                ", devMode=" + devMode +
                ", enableLog=" + enableLog +
                ", enableMediaCodec=" + enableMediaCodec +
                ", resetWhenComplete=" + resetWhenComplete +

                ", scaleMode=" + scaleMode +
                ", radicalSpeedLevel=" + radicalSpeedLevel +
                ", seekAtStartMs=" + seekAtStartMs +
                ", src='" + src + '\'' +
                ", coPlatform='" + coPlatform + '\'' +
                ", platform='" + platform + '\'' +
                ", clientType=" + clientType +
                ", userInfo=" + userInfo +

                '}';
    }

    // getters and setters
    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVbr(String vbr) {
        this.vbr = vbr;
    }

    public void setRadicalSpeedLevel(int level) {
        radicalSpeedLevel = level;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setEnableMediaCodec(boolean enableMediaCodec) {
        this.enableMediaCodec = enableMediaCodec;
    }

    public void setPlaybackSpeed(float speed) {
        // Zero and negative values fall back to normal speed: -2 and 0 both store 1, while 1.5 is
        // kept as 1.5.
        playbackSpeed = speed <= 0 ? 1 : speed;
    }

    public boolean isEnableMediaCodec() {
        return enableMediaCodec;
    }

    public float getPlaybackSpeed() {
        return playbackSpeed;
    }

    public int getRadicalSpeedLevel() {
        return radicalSpeedLevel;
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public PlayerStatInfo getUserInfo() {
        return userInfo;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public String getAnchorCcid() {
        return anchorCcid;
    }

    /**
     * 未设置mobileUrl时，按devMode用anchorCcid拼接默认地址
     * */
    public String getMobileUrl() {
        if ( mobileUrl==null || mobileUrl.isEmpty() ){
             // the setting local.cc.sdk.url points the default address at another server
             return System.getProperty("local.cc.sdk.url", isDevMode() ? "http://api-dev.video.example" : "http://api.video.example")
                    + "/video_play_url_mobile/" + anchorCcid;
        }else {
            return mobileUrl;
        }
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public VIDEO_TYPE getType() {
        return type;
    }

    public String getCoPlatform() {
        return coPlatform;
    }

    public String getOs() {
        return os;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSrc() {
        return src;
    }

    public int getClientType() {
        return clientType;
    }

    public long getSeekAtStartMs() {
        return seekAtStartMs;
    }

    public boolean isResetWhenComplete() {
        return resetWhenComplete;
    }

    public boolean isDevMode() {
        return devMode;
    }

    public String getVbr() {
        return vbr;
    }

    public String getCdn() {
        return cdn;
    }

    // 应用"外部"的启动信息， 例如ccid
    public void copyFrom(VideoConfig conf) {
        // Copies every field from conf, including mobileUrl, so after this call getMobileUrl
        // derives its value from conf's state.
        type = conf.type;

        anchorCcid = conf.anchorCcid;
        playUrl = conf.playUrl;
        // If conf has no params map, setExtraParams ignores the null and this config keeps its
        // current extraParams instead of clearing them.
        setExtraParams(conf.extraParams);
        mobileUrl = conf.mobileUrl;
        vbr = conf.vbr;
        cdn = conf.cdn;

        devMode = conf.devMode;
        enableLog = conf.enableLog;
        enableMediaCodec = conf.enableMediaCodec;
        radicalSpeedLevel = conf.radicalSpeedLevel;
        scaleMode = conf.scaleMode;
        seekAtStartMs = conf.seekAtStartMs;
        // Passing through the setter applies the same rule as the constructor: a non-positive
        // speed becomes 1.
        setPlaybackSpeed(conf.playbackSpeed);

        src = conf.src;
        coPlatform = conf.coPlatform;
        platform = conf.platform;
        os = conf.os;
        clientType = conf.clientType;

        resetWhenComplete = conf.resetWhenComplete;
        autoStart = conf.autoStart;

        // This config keeps its own PlayerStatInfo instance and copies conf's values into it, so
        // anything already holding the object returned by getUserInfo sees the new values.
        userInfo.copyFrom(conf.userInfo);
    }

    public void setExtraParams(Map<String, String> params){
        if ( params != null ) {
            // Every non-null call replaces the previous map instead of merging into it, and later
            // changes to the caller's map do not reach this config.
            extraParams = new HashMap<>();
            for ( Map.Entry<String, String> entry : params.entrySet() ) {
                extraParams.put(entry.getKey(),entry.getValue());
            }
        }
    }

    public Map<String, String> getExtraParams(){
        // Returns the internal map itself, or null if no params were ever set, so changes made
        // through it change this config.
        return extraParams;
    }

    public enum VIDEO_TYPE {
        LIVE_CCID,      // 直播页访问
        LIVE_MOBILE_URL,  //直播mobileUrl地址的链接
        LIVE_URL,       // 播码流成功，直接传递播放地址
        VOD_URL,        // 点播回放
        VOD_RECORDID,
    }
}
