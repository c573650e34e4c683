/*
 * Holds the settings for one playback session as public fields that callers set directly. copy
 * moves most of them from another instance, and toString prints them for logs. The netType field
 * takes one of the NET_TYPE_ codes declared at the top.
 */
package tv.danmaku.ijk.media.player;

public class PlayerConfig {
    /**
     * Values for netType; an instance starts at NET_TYPE_UNKNOW (0) until a caller sets it.
     */
    public static final int NET_TYPE_UNKNOW = 0;
    public static final int NET_TYPE_WIFI = 1;
    public static final int NET_TYPE_2G = 2;
    public static final int NET_TYPE_3G = 3;
    public static final int NET_TYPE_4G = 4;

    public int gametype = 0;

    public int eid;
    public int uid;
    public int ccid;
    public int anchorCCid;
    public long anchorUid;
    public int templateType;
    public int roomId;
    public int subId;
    public int panorama;
    public int context;
    public String identity;
    public String videoUrl;
    public String sid;
    public String version;
    public String cdn;
    public String src;
    public String urs;
    public String udid;
    /**
     * The string defaults here and on clientType and entrance use -2 where no real value has been
     * given.
     */
    public String unisdkDeviceId = "-2";
    public String macAddr;
    public String strLogExtraInfo;

    /**
     * Every instance builds its own pair of settings objects, and copy never reassigns them, so
     * two configs share them only if a caller assigns one object to both.
     */
    public JitterBufferSetting wifiSetting = new JitterBufferSetting();
    public JitterBufferSetting cellSetting = new JitterBufferSetting();

    public int netType = NET_TYPE_UNKNOW;
    public int clientType = -2;
    public String platform = "";
    public boolean isPortrait = false;
    public String osName = "android";
    public String entrance = "-2";

    /**
     * Copies field by field from info, which must not be null. Strings are shared by reference,
     * which is harmless because they are immutable. wifiSetting, cellSetting and strLogExtraInfo
     * are left untouched, so after copy this instance keeps its own values for those three.
     */
    public void copy(PlayerConfig info) {
        eid = info.eid;
        uid = info.uid;
        ccid = info.ccid;
        anchorCCid = info.anchorCCid;
        anchorUid = info.anchorUid;
        templateType = info.templateType;
        roomId = info.roomId;
        subId = info.subId;
        context = info.context;
        panorama = info.panorama;
        identity = info.identity;
        videoUrl = info.videoUrl;
        sid = info.sid;
        version = info.version;
        cdn = info.cdn;
        src = info.src;
        urs = info.urs;
        gametype = info.gametype;
        udid = info.udid;
        netType = info.netType;
        unisdkDeviceId = info.unisdkDeviceId;
        clientType = info.clientType;
        platform = info.platform;
        isPortrait = info.isPortrait;
        macAddr = info.macAddr;
        osName = info.osName;
        entrance = info.entrance;
    }

    @Override
    public String toString() {
        // Nested settings print through their own toString, and null strings print as 'null'.
        // unisdkDeviceId appears under the key unisdk_device_id, and strLogExtraInfo is not
        // printed.
        return "PlayerConfig{" +
                "eid=" + eid +
                ", uid=" + uid +
                ", ccid=" + ccid +
                ", anchorCCid=" + anchorCCid +
                ", anchorUid=" + anchorUid +
                ", templateType=" + templateType +
                ", roomId=" + roomId +
                ", subId=" + subId +
                ", panorama=" + panorama +
                ", context=" + context +
                ", identity='" + identity + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", sid='" + sid + '\'' +
                ", version='" + version + '\'' +
                ", cdn='" + cdn + '\'' +
                ", src='" + src + '\'' +
                ", urs='" + urs + '\'' +
                ", gametype=" + gametype +
                ", udid='" + udid + '\'' +
                ", unisdk_device_id='" + unisdkDeviceId + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", wifiSetting=" + wifiSetting +
                ", cellSetting=" + cellSetting +
                ", netType=" + netType +
                ", clientType=" + clientType +
                ", platform='" + platform + '\'' +
                ", isPortrait=" + isPortrait +
                ", osName='" + osName + '\'' +
                ", entrance='" + entrance + '\'' +
                '}';
    }
}
