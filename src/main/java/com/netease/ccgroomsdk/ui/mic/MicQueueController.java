/*
 * Tracks the mic queue (speaker order) and channel mode of the current sub-channel from TCP
 * replies and broadcasts. One shared handler receives the replies to fetchSpeakList and
 * fetchChannelVoiceMode and the two broadcasts registered in onAttached. It drops any message
 * whose result is not 0 and routes the rest by sid and cid. Speaker lists are applied only when
 * the room and sub-channel ids match SdkConfig's current ones. Each speaker update replaces the
 * list and posts IntHolder(1) on EventBus, and a new mic card posts IntHolder(2).
 */
package com.netease.ccgroomsdk.ui.mic;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.activity.mic.model.IntHolder;
import com.netease.ccgroomsdk.activity.mic.model.SpeakerModel;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.controller.fans.FansController;
import com.netease.ccgroomsdk.controller.fans.follow.FansDbUtil;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MicQueueController extends BaseRoomController {

    /**
     * Created lazily. releaseInstance releases it and clears this field, so the next getInstance
     * builds a fresh controller.
     */
    private static MicQueueController instance;
    public String micCard = null;
    private final List<SpeakerModel> speakers = new ArrayList<>();
    /**
     * Stays 3 until a mode-change broadcast or a mode-map reply sets it.
     */
    public int channelMode = 3;

    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    public static MicQueueController getInstance() {
        if (instance == null) {
            synchronized (MicQueueController.class) {
                if (instance == null) {
                    instance = new MicQueueController();
                }
            }
        }
        return instance;
    }

    /**
     * 排麦列表第一位主播的uid
     */
    public String getFirstSpeakerUid() {
        SpeakerModel speaker = getFirstSpeaker();
        // Returns the string "0" when the queue is empty or the first speaker has no uid.
        return speaker != null && StringUtils.isNotEmpty(speaker.uid) ? speaker.uid : "0";
    }

    /**
     * 排麦列表第一位主播，列表为空时返回 null
     */
    public SpeakerModel getFirstSpeaker() {
        return getSpeakerCount() > 0 ? speakers.get(0) : null;
    }

    @Override
    protected void release() {
        super.release();
        speakers.clear();
        micCard = null;
    }


    @Override
    public void onAttached() {
        // Both broadcasts share the reply handler, and onReleased cancels them by these same tags.
        TcpHelper.getInstance().recvBroadcast("TAG_REFRESH_MIC_LIST_BC", (short) 6144, (short) 7, true, responseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_UPDATE_CHANNEL_MODE_BC", (short) 517, (short) -16380, true, responseHandler);
    }

    @Override
    public void onReleased() {
        super.onReleased();
        TcpHelper.getInstance().cancel("TAG_REFRESH_MIC_LIST_BC");
        TcpHelper.getInstance().cancel("TAG_UPDATE_CHANNEL_MODE_BC");
    }


    /***************** 频道模式 ********************/

    public void onSpeakListChanged(JSONObject data) {
    }

    private void handleModeChange(JsonData jsonData) {
        final int cid = jsonData.mJsonData.optInt("cid");
        // A mode change for another sub-channel is ignored. For this one, the mode is stored and
        // the speaker list is emptied, which still posts IntHolder(1).
        if (SdkConfig.getInstance().getSubSid() == cid) {
            channelMode = jsonData.mJsonData.optInt("mode");
            updateSpeakers(new ArrayList<>());
        }
    }

    private void handleModeMap(JsonData jsonData) {
        JSONObject modeMap = jsonData.mJsonData.optJSONObject("modeMap");
        if (modeMap != null) {
            // The mode map is keyed by sub-channel id as a string, and a missing key keeps the
            // current mode. For example, with subSid 5, {"5":1} sets the mode to 1.
            channelMode = modeMap.optInt(String.valueOf(SdkConfig.getInstance().getSubSid()), channelMode);
        }
    }


    /***************** 解析麦序列表 ******************/
    private void handleSpeakListResult(JsonData jsonData) {
        int sid = jsonData.mJsonData.optInt("room_id");
        int cid = jsonData.mJsonData.optInt("subcid");
        // Both the room and the sub-channel must match the current ones; otherwise the reply is
        // discarded and the list is left unchanged.
        if (SdkConfig.getInstance().getTopSid() == sid && SdkConfig.getInstance().getSubSid() == cid) {
            Log.info("TAG_MIC_QUEUE",
                    String.format("获取麦序列表: %s", jsonData.mJsonData), false);

            onSpeakListChanged(jsonData.mJsonData);

            updateSpeakers(parseSpeakers(jsonData));
        }
    }

    /**
     * 当前方法使用在【获取麦序列表】和【麦序列表刷新广播】
     */
    private List<SpeakerModel> parseSpeakers(JsonData jsonData) {
        final List<SpeakerModel> datas = new ArrayList<>();

        // fansLoaded is reset here and set again only from the first speaker, so an empty queue
        // leaves it false.
        FansController.getInstance().fansLoaded = false;
        Log.info("TAG_CARE", "getSpeakList...hasCare:" + FansController.getInstance().fansLoaded, true);

        JSONArray speakJson = jsonData.mJsonData.optJSONArray("mic");
        String micCard = jsonData.mJsonData.optString("mic_card");
        Log.info("TAG_MIC_QUEUE", "getSpeakList micCard:" + micCard, false);
        // mic_card holds a JSON array string whose first element must itself be a non-empty array;
        // that array's first entry becomes micCard. For "[[\"x\"]]", micCard becomes "x". An empty
        // mic_card leaves the previous micCard unchanged.
        if (StringUtils.isNotEmpty(micCard)) {
            JSONArray jsonArray = StringUtils.parseJsonArray(micCard);
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONArray arr = jsonArray.optJSONArray(0);
                if (arr != null && arr.length() > 0) {
                    this.micCard = arr.optString(0);
                    EventBus.getDefault().post(new IntHolder(2));
                }
            }
        }

        if (speakJson != null && speakJson.length() > 0) {
            //拉取后台返回的关注信息
            ArrayList<Integer> fans = FansDbUtil.getCareList();
            for (int i = 0; i < speakJson.length(); i ++) {
                JSONObject object = speakJson.optJSONObject(i);
                final SpeakerModel model = new SpeakerModel();
                model.parseFromJson(object);
                datas.add(model);
                // Only the first speaker is checked. The flag is true only when the user is logged
                // in and the care list contains that speaker's uid, converted with parseIntOrZero.
                if (i == 0) {
                    FansController.getInstance().fansLoaded = (UserPrefs.isLoggedInAndValid()
                            && fans.contains(StringUtils.parseIntOrZero(model.uid)));
                    Log.info("TAG_CARE", "getSpeakList2...hasCare:" + FansController.getInstance().fansLoaded, true);
                }
            }
        }

        return datas;
    }

    private void handleSpeakListRefresh(JsonData jsonData) {
        final int sid = jsonData.mJsonData.optInt("room_id");
        final int cid = jsonData.mJsonData.optInt("subcid");
        if (SdkConfig.getInstance().getTopSid() == sid && SdkConfig.getInstance().getSubSid() == cid) {
            Log.info("TAG_MIC_QUEUE",
                    String.format("麦序列表刷新广播: %s", jsonData.mJsonData), false);

            onSpeakListChanged(jsonData.mJsonData);

            updateSpeakers(parseSpeakers(jsonData));
        }
    }

    /**
     * The reply comes back to responseHandler as sid 517, cid 17 and is handled by
     * handleSpeakListResult.
     */
    public void fetchSpeakList(int roomId, int subcid) {
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("roomId", roomId);
            jsonData.mJsonData.put("cid", subcid);
            TcpHelper.getInstance().send("TAG_FETCH_SPEAKER_LIST",
                    (short) 517, (short) 17, jsonData, true, responseHandler);
        } catch (JSONException e) {
            Log.error("TAG_MIC_QUEUE", "fetchSpeakList json error", e, false);
        }
    }

    /**
     * Asks for the mode of a single sub-channel. The reply (sid 517, cid 9) is read by
     * handleModeMap.
     */
    public void fetchChannelVoiceMode(int cid) {
        JsonData jsonData = new JsonData();
        try {
            jsonData.mJsonData.put("cidList", new JSONArray().put(cid));
            TcpHelper.getInstance().send("TAG_MIC_QUEUE",
                    (short) 517, (short) 9, jsonData, true, responseHandler);
        } catch (JSONException e) {
            Log.error("TAG_MIC_QUEUE", "getChannelVoiceMode json error", e, false);
        }
    }

    public int getSpeakerCount() {
        return speakers.size();
    }

    private void updateSpeakers(List<SpeakerModel> data) {
        // The list is replaced, not merged. A null input leaves it empty, and IntHolder(1) is
        // posted in every case.
        speakers.clear();
        if (data != null) {
            speakers.addAll(data);
        }
        EventBus.getDefault().post(new IntHolder(1));
    }

    private final TcpResponseHandler responseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
            if (jsonData == null || jsonData.mJsonData == null) {
                Log.error("TAG_MIC_QUEUE", "TcpResponseHandler > data is null", true);
                return;
            }
            // A missing result field counts as -1 and is rejected, like any non-zero result,
            // before routing.
            final int result = jsonData.mJsonData.optInt("result", -1);
            if (result != 0) {
                Log.error("TAG_MIC_QUEUE", String.format(Locale.getDefault(),
                        "TcpResponseHandler > result: %d", result), true);
                return;
            }

            // Under sid 517, cid 17 and 9 are the replies to the two fetch methods and cid -16380
            // is the mode broadcast. Under sid 6144, cid 7 is the list refresh broadcast. All
            // other ids are ignored.
            switch (sid) {
                case 517:
                    switch (cid) {
                        case 17: {
                            handleSpeakListResult(jsonData);
                            break;
                        }
                        case -16380:
                            handleModeChange(jsonData);
                            break;
                        case 9:
                            handleModeMap(jsonData);
                            break;
                        default:
                            break;
                    }
                    break;
                case 6144:
                    switch (cid) {
                        case 7:
                            handleSpeakListRefresh(jsonData);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
