/*
 * Tracks the room's live video: it listens for TCP broadcasts and request replies, turns them into
 * VideoEvent and GameTypeEvent posts on the default EventBus, and keeps the video title, mobile
 * play URL and the live and consume game types. One shared responseHandler routes each message by
 * sid and cid to a handler. The (6144, 15) reply and the (6144, 16) broadcast both go through
 * handleVideo, which stores the anchor ccid in SdkConfig before the mobile URL is rebuilt from it.
 * Broadcasts are received from onAttached until onReleased, and releaseInstance clears the title
 * and URL and drops the singleton so the next getInstance builds a fresh one.
 */
package com.netease.ccgroomsdk.roomvideo;

import android.text.TextUtils;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.ServerUrls;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.constants.NetConfig;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 观看视频服务类
 */
public class RoomVideoController extends BaseRoomController {

    /**
     * Single shared instance, created lazily by getInstance and set back to null by
     * releaseInstance.
     */
    private static RoomVideoController instance;
    public String videoTitle;
    public String mobileUrl;
    /**
     * Both game types start at -1 until a message sets them. handleEnterRoomGameType sets both
     * together, while handleGameTypeChange sets consumeGameType on every accepted message but
     * liveGameType only when it changes for the current channel.
     */
    private int consumeGameType = -1;
    private int liveGameType = -1;

    /**
     * The value is the anchor ccid held in SdkConfig, which handleVideo sets from the response
     * ccid.
     */
    private String getAnchorCcidString() {
        return String.valueOf(SdkConfig.getInstance().getAnchorCcid());
    }

    public static RoomVideoController getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the inner
        // check stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (RoomVideoController.class) {
                if (instance == null) {
                    instance = new RoomVideoController();
                }
            }
        }
        return instance;
    }

    public static void releaseInstance() {
        // release runs before the field is cleared, so the old instance's title and URL are
        // emptied even for a caller that still holds it.
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Reads the "mobile_url" setting with the vapi play-path URL passed as its fallback, then
     * appends the anchor ccid with exactly one slash between them. For example, a base "x" or "x/"
     * with ccid 123 both give "x/123". Callers run it after handleVideo so the ccid is the one
     * just stored.
     */
    private void refreshMobileUrl() {
        String url = AppSettings.getDbStringValue("mobile_url", ServerUrls.getVapiUrl(NetConfig.videoPlayUrlPath));
        mobileUrl = StringUtils.concat(url, url.endsWith("/") ? "" : "/", getAnchorCcidString());
    }

    public int getConsumeGameType() {
        return consumeGameType;
    }

    public int getLiveGameType() {
        return liveGameType;
    }

    /**
     * Handles the (512, -32756) broadcast. It needs result 0, a non-empty "20008" string inside
     * props that parses to JSON, and the message cid equal to the current sub channel. A
     * GameTypeEvent is posted whenever both types are set, even if the values did not change.
     * Exceptions are caught and logged.
     */
    private void handleEnterRoomGameType(JsonData data) {
        if (data == null) {
            return;
        }
        try {
            // optInt yields 0 for a missing key, so a message without "result" is treated as
            // success.
            int result = data.mJsonData.optInt("result");
            if (result != 0) {
                return;
            }
            JSONObject props = data.mJsonData.optJSONObject("props");

            int currentChannelId = SdkConfig.getInstance().getSubSid();
            int channelId = data.mJsonData.optInt("cid");
            if (props != null) {
                String key = "20008";
                String propStr = props.optString(key);
                if (TextUtils.isEmpty(propStr)) {
                    return;
                }
                Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "_handleGameTypeFromEnterRoom() currentChannelId = %d, channelId = %d", currentChannelId, channelId));
                JSONObject properties = StringUtils.parseJsonObject(propStr);
                if (properties != null && currentChannelId == channelId) {
                    Log.info("TAG_ROOM_VIDEO", "_handleGameTypeFromEnterRoom() 20008 = " + properties.toString());

                    // isNull is true for a missing key as well as a JSON null, so both keys must
                    // be present before either field is touched.
                    if (!properties.isNull("consume_gametype") && !properties.isNull("live_gametype")) {
                        liveGameType = properties.optInt("live_gametype");
                        consumeGameType = properties.optInt("consume_gametype");
                        Log.debug("TAG_ROOM_VIDEO", "_handleGameTypeFromEnterRoom() mLiveGameType = " + liveGameType);
                        Log.debug("TAG_ROOM_VIDEO", "_handleGameTypeFromEnterRoom() mConsumeGameType = " + consumeGameType);
                        EventBus.getDefault().post(new GameTypeEvent(liveGameType));
                    }
                }
            }
        } catch (Exception e) {
            Log.warn("TAG_ROOM_VIDEO", "_handleGameTypeFromEnterRoom() exception ", e, true);
        }
    }

    /**
     * Clears only the title and URL. The game types stay as they are, and the broadcast
     * subscriptions are cancelled separately in onReleased.
     */
    @Override
    protected void release() {
        super.release();
        videoTitle = null;
        mobileUrl = null;
    }

    /**
     * Broadcast subscriptions are registered on attach and cancelled by tag in onReleased, so the
     * tags here must match those used there.
     */
    @Override
    public void onAttached() {
        super.onAttached();
        TcpHelper.getInstance().recvBroadcast(
                "TAG_GET_ROOM_VIDEO",
                (short) 6144,
                (short) 15, true,
                responseHandler);

        TcpHelper.getInstance().recvBroadcast(
                "TAG_GAME_VIDEO_STATUS_BC",
                (short) 6144,
                (short) 16, true,
                responseHandler);
        TcpHelper.getInstance().recvBroadcast(
                "TAG_GAME_TYPE_CHANGE_BC",
                (short) 517, (short) -32715,
                true, responseHandler);
        TcpHelper.getInstance().recvBroadcast(
                "TAG_ADD_USER",
                (short) 512, (short) -32756,
                true, responseHandler);
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // This tag is also the one requestVideoPath sends with.
        TcpHelper.getInstance().cancel("TAG_GET_ROOM_VIDEO");
        TcpHelper.getInstance().cancel("TAG_GAME_VIDEO_STATUS_BC");
        TcpHelper.getInstance().cancel("TAG_GAME_TYPE_CHANGE_BC");
        TcpHelper.getInstance().cancel("TAG_ADD_USER");
    }

    /**
     * Builds the URL the same way as refreshMobileUrl when none is cached, for example after
     * release. Once set, it is rebuilt only by a video message.
     */
    public String getMobileUrl() {
        if (StringUtils.isEmptyOrNull(mobileUrl)) {
            String url = AppSettings.getDbStringValue("mobile_url", ServerUrls.getVapiUrl(NetConfig.videoPlayUrlPath));
            mobileUrl = StringUtils.concat(url, url.endsWith("/") ? "" : "/", getAnchorCcidString());
        }
        return mobileUrl;
    }

    /**
     * Sends roomId and cid on (6144, 15) with the shared handler. The reply arrives in
     * handleGameVideo, and a timeout posts VideoEvent -4. If building the JSON throws, it logs and
     * sends nothing.
     */
    public void requestVideoPath(int roomId, int channelId) {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoController getVideoPathByTcp() roomId: "
                + roomId + ", channelId:" + channelId, true);
        JsonData tmpJsonData = new JsonData();
        try {
            tmpJsonData.mJsonData.put("roomId", roomId);
            tmpJsonData.mJsonData.put("cid", channelId);
        } catch (Exception e) {
            Log.error("TAG_ROOM_VIDEO", "RoomVideoController getVideoPathByTcp() json error", e, false);
            return;
        }
        TcpHelper.getInstance().send(
                "TAG_GET_ROOM_VIDEO",
                (short) 6144,
                (short) 15,
                tmpJsonData, true, responseHandler);
    }

    /**
     * The anchor's video told to the room: as for the reply to requestVideoPath, the mobile URL is
     * built again for the anchor it names, so a later restore plays that anchor, not the one before.
     */
    private void handleRoomVideoInfo(JsonData data) {
        handleVideo(data.mJsonData, true);
        refreshMobileUrl();
        handleVideoTitle(data);
        EventBus.getDefault().post(new VideoEvent(300, data));
    }

    /**
     * The title is stored even when empty, since optString gives "" for a missing key, but event
     * 100 is posted only for a non-empty title.
     */
    private void handleVideoTitle(JsonData data) {
        videoTitle = data.mJsonData.optString("videotitle");
        if (StringUtils.isNotEmpty(videoTitle)) {
            EventBus.getDefault().post(new VideoEvent(100, videoTitle));
        }
    }

    /**
     * Handles the (517, -32715) broadcast when result is 0 and a "data" object is present.
     * consumeGameType is overwritten by every such message whatever its cid. liveGameType changes,
     * and a GameTypeEvent is posted, only when the cid matches the current sub channel and the
     * value differs. For example, with a stored live type of 3, a message with 3 posts nothing,
     * and a message with 5 for another cid also posts nothing but still updates the consume type.
     */
    private void handleGameTypeChange(JsonData data) {
        if (data == null) {
            return;
        }
        try {
            int result = data.mJsonData.optInt("result");
            if (result != 0) {
                return;
            }
            JSONObject jsonData = data.mJsonData.optJSONObject("data");
            if (jsonData != null) {
                String source = jsonData.optString("source");
                String reason = jsonData.optString("reason");
                // This local shadows the field, so the comparison below reads the stored value
                // through this.liveGameType.
                int liveGameType = jsonData.optInt("live_gametype");
                int currentChannelId = SdkConfig.getInstance().getSubSid();
                int channelId = jsonData.optInt("cid");
                consumeGameType = jsonData.optInt("consume_gametype");

                Log.info("TAG_ROOM_VIDEO", String.format(Locale.getDefault(), "_handleGameTypeChange(), source = %s, reason = %s, live_gametype = %d, consume_gametype = %d", source, reason, liveGameType, consumeGameType));

                if (this.liveGameType != liveGameType && currentChannelId == channelId) {
                    this.liveGameType = liveGameType;
                    EventBus.getDefault().post(new GameTypeEvent(liveGameType));
                    Log.info("TAG_ROOM_VIDEO", "_handleGameTypeChange(), mLiveGameType change");
                }
            }
        } catch (Exception e) {
            Log.warn("TAG_ROOM_VIDEO", "_handleGameTypeChange() exception", e, true);
        }
    }

    /**
     * True only when result is 0, status is 0, ccid is a non-empty all-digit string, and that
     * number equals a non-zero anchorCid. A missing result or status reads as -1 and so gives
     * false, and an anchorCid of 0 never matches.
     */
    public boolean isAnchorCidMatch(int anchorCid, JsonData data) {
        int result = data.mJsonData.optInt("result", -1);
        Log.debug("TAG_ROOM_VIDEO", "RoomVideoController checkVideoAnchorCid() "
                + " result: " + result + ", data:" + data, false);
        if (result == 0) {
            int status = data.mJsonData.optInt("status", -1);
            Log.debug("TAG_ROOM_VIDEO", "_checkVideoAnchorCid status: " + status, false);
            if (status == 0) {
                String ccidStr = data.mJsonData.optString("ccid");
                if (!StringUtils.isNotEmpty(ccidStr) || !StringUtils.isAllDigits(ccidStr)) {
                    return false;
                }
                int anchorCCID = StringUtils.parseIntOrZero(ccidStr);
                Log.debug("TAG_ROOM_VIDEO", "initAnchorCCId: " + anchorCid + " anchorCCID: " + anchorCCID, false);
                return anchorCid != 0 && anchorCid == anchorCCID;
            }
        }
        return false;
    }

    /**
     * The vbr value is only logged. Code 3 is posted, and VbrLineController calls this whenever
     * the vbr or the line changes.
     */
    public void onVbrChanged(String vbr) {
        Log.debug("TAG_ROOM_VIDEO", "change video vbr:" + vbr, false);
        EventBus.getDefault().post(new VideoEvent(3));
    }

    /**
     * The player reload and URL refresh are skipped when the reply's ccid already equals the
     * current anchor ccid, but the title is still handled.
     */
    private void handleGameVideo(JsonData data) {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoController _handleGameVideo() :" + data, true);
        int cid = SdkConfig.getInstance().getAnchorCcid();
        if (!getInstance().isAnchorCidMatch(cid, data)) {
            handleVideo(data.mJsonData, true);
            refreshMobileUrl();
            EventBus.getDefault().post(new VideoEvent(0, data));
        }
        handleVideoTitle(data);
    }

    /**
     * With needShowError true, status is read even when the result is nonzero. Status 0 stores
     * ccid as the anchor ccid, before the URL is built, and posts event 2 with mobileurl if one
     * is present. Status 1 posts event 1 twice, once inside the branch and once at the end. Any
     * other outcome posts event -2.
     */
    private void handleVideo(JSONObject data, boolean needShowError) {
        Log.info("TAG_ROOM_VIDEO", "RoomVideoController _handleVideo: "
                + data + ", isChange:" + needShowError, true);

        // stays -2 unless a playable url (2) or status 1 is found
        int status = -2;
        int result = data.optInt("result", 0);
        // With needShowError false, a nonzero result skips to posting -2; both callers here pass
        // true.
        if (result == 0 || needShowError) {
            int videoStatus = data.optInt("status", -1);
            Log.debug("TAG_ROOM_VIDEO", "RoomVideoController _handleVideo status: " + videoStatus, false);
            if ((videoStatus == 0)) {
                String ccid = data.optString("ccid");
                SdkConfig.getInstance().setAnchorCcid(StringUtils.parseIntOrZero(ccid));
                String mobileurl = data.optString("mobileurl");
                // Status 0 without a mobileurl leaves status at -2, so event -2 is posted even
                // though the ccid was still stored.
                if (StringUtils.isNotEmpty(mobileurl)) {
                    status = 2;
                    EventBus.getDefault().post(new VideoEvent(2, mobileurl));
                }
            } else if (videoStatus == 1) {
                status = 1;
                EventBus.getDefault().post(new VideoEvent(1));
            }
        }
        // Status 2 was already posted with its URL payload, so only 1 and -2 are posted here, both
        // without a payload.
        if (status == 1 || status == -2) {
            EventBus.getDefault().post(new VideoEvent(status));
        }
    }

    /**
     * Routes by sid, then cid, and ignores any other pair. handleRoomVideoInfo and handleGameVideo
     * read jsonData without a null check, while the two game type handlers return on null.
     */
    private TcpResponseHandler responseHandler = new TcpResponseHandler() {

        @Override
        public void onResponse(String head, short sid, short cid, JsonData jsonData) {
            if (sid == 6144) {
                if (cid == 16) {
                    handleRoomVideoInfo(jsonData);
                } else if (cid == 15) {
                    handleGameVideo(jsonData);
                }
            } else if (sid == 517) {
                if (cid == -32715) {
                    handleGameTypeChange(jsonData);
                }
            } else if (sid == 512) {
                if (cid == -32756) {
                    handleEnterRoomGameType(jsonData);
                }
            }
        }

        @Override
        public void onTimeout(String head, short sid, short cid) {
            // Only a timeout on (6144, 15), the command requestVideoPath sends, posts -4; other
            // timeouts are ignored.
            if (sid == 6144) {
                if (cid == 15) {
                    EventBus.getDefault().post(new VideoEvent(-4));
                }
            }
        }
    };
}
