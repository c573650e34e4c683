/*
 * Overlays scrolling danmaku text on the room video while the screen is in landscape and the
 * user's switch is on. Chat and live-game TCP broadcasts reach tcpHandler. There they are cleaned
 * of line breaks, emoticons and markup, then passed to a DanmakuManager drawn in a FrameLayout
 * laid over the video layout. Three flags are shared by these paths. visible gates incoming
 * broadcasts, and danmakuLocked disables the switch and forces danmakuOn to false. danmakuOn
 * combined with visible decides whether the layer is shown. The bottom-bar check box writes
 * danmakuMode back to UserPrefs, and a ChatUpdateEvent switches danmaku back on when the user had
 * turned it off.
 */
package com.netease.ccgroomsdk.activity.overlay;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.DeviceInfo;
import com.netease.cc.utils.EventBusUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.richtext.TagStripper;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.danmaku.DanmakuManager;
import com.netease.ccgroomsdk.config.DanmuConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.chat.ChatUpdateEvent;
import com.netease.ccgroomsdk.chat.RoomMsgUtils;
import com.netease.ccgroomsdk.plugin.base.RoomPluginBase;
import com.netease.ccgroomsdk.userinfo.UserInfoController;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.ToastUtil2;
import app.ui.ViewVisibilityUtil;

public class DanmakuController extends RoomPluginBase {

    /** 弹幕可见状态, 满足横屏 & onVisibilityChanged(true) */
    private boolean visible;
    /** 弹幕屏蔽状态 */
    private boolean danmakuLocked;
    /** 弹幕开关状态 */
    private boolean danmakuOn;
    /** 弹幕开关设置, 2 为开, -1 为关 */
    private int danmakuMode = UserPrefs.getDanmakuPos(2);
    private CheckBox danmakuCheckBox;
    private DanmakuManager danmakuView;
    private FrameLayout danmakuContainer;

    /**
     * Derives the initial switch state. A shielded room or a stored mode of -1 gives danmakuOn
     * false, so a stored 2 in an unshielded room is the only case that starts on. visible stays
     * false until onViewCreated checks the orientation.
     */
    public DanmakuController() {
        danmakuLocked = DanmuConfig.isDanmuShielded();
        danmakuOn = !danmakuLocked && danmakuMode != -1;
        visible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the three broadcast tags registered in onViewCreated, then stops receiving
        // chat-update events, matching the register call in onCreate.
        unregisterTcpListeners();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The manager is released in onDestroyView and only recreated in onViewCreated, so broadcasts
        // after that are dropped by showDanmaku's null check.
        releaseDanmakuView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChatUpdateEvent event) {
        Log.info("TAG_ROOM_MSG_SEND", "send msg and auto open danmaku.", true);
        autoOpenDanmaku(); // 发送消息自动打开弹幕
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtils.register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        visible = DeviceInfo.isLandscape(getRoomActivity());
        initVideoLayout(view);
        bindDanmakuCheckBox(view);
        initDanmakuView(); // 弹幕布局初始化
        registerTcpListeners(); // 注册弹幕的监听
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        this.visible = visible;
        // Passing null only has an effect if the check box was already bound from a fragment view;
        // the view is not looked up again here.
        bindDanmakuCheckBox(null);
        updateDanmakuVisibility();
    }

    private void initDanmakuView() {
        // An empty or unparsable uid becomes 0 before it is handed to the manager.
        int uid = StringUtils.parseIntOrZero(UserInfoController.getInstance().uid);
        danmakuView = new DanmakuManager(getRoomActivity(), danmakuContainer, uid);
        danmakuView.setDanmakuAlpha(1.0f);
        danmakuView.setTextScale(0.5f);
        // Enabled from the switch state alone; updateDanmakuVisibility combines it with the
        // visible flag on the next toggle or visibility change.
        danmakuView.setEnabled(danmakuOn);
    }

    private void initVideoLayout(View layout) {
        // The container is created once and reused when the view is recreated; if the video layout
        // is absent, it stays null and nothing is added.
        if (danmakuContainer == null) {
            FrameLayout videoLayout = layout.findViewById(R.id.ccgroomsdk__layout_room_video);
            if (videoLayout != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                danmakuContainer = new FrameLayout(CCGRoomSDKMgr.mContext);
                videoLayout.addView(danmakuContainer, params);
            }
        }
        updateDanmakuVisibility();
    }

    private void updateDanmakuVisibility() {
        // The container visibility and the manager's enabled state follow the same rule. For
        // example, landscape with the switch off gives GONE and a disabled manager.
        boolean visibleAndEnabled = visible && danmakuOn;
        ViewVisibilityUtil.setVisibility(danmakuContainer, visibleAndEnabled ? View.VISIBLE : View.GONE);
        if (danmakuView != null) {
            danmakuView.setEnabled(visibleAndEnabled);
        }
    }

    private void registerTcpListeners() {
        // Each tag given here is what unregisterTcpListeners cancels by, so the two lists must
        // stay in step.
        TcpHelper.getInstance().recvBroadcast("TAG_CHAT_MSG_BC", (short) 515, (short) -32751, true, tcpHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_CHAT_MSG_LINKABLE_BC", (short) 515, (short) -32750, true, tcpHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_LIVE_GAME_MSG_BC", (short) 535, (short) -32767, true, tcpHandler);
    }

    private void unregisterTcpListeners() {
        TcpHelper.getInstance().cancel("TAG_CHAT_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_CHAT_MSG_LINKABLE_BC");
        TcpHelper.getInstance().cancel("TAG_LIVE_GAME_MSG_BC");
    }

    private TcpResponseHandler tcpHandler = new TcpResponseHandler() {

        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {
            // Broadcasts that arrive while the overlay is hidden are dropped, not queued, so
            // nothing is replayed when it becomes visible again.
            if (!visible) {
                return;
            }
            // Only the three sid/cid pairs registered above are handled; any other combination
            // falls through without effect.
            if (sid == 515) {
                switch (cid) {
                    case -32751:
                        handleChatMessages(jsonData, false);
                        break;

                    case -32750: // 连麦弹幕
                        handleChatMessages(jsonData, true);
                        break;

                    default:
                        break;
                }
            } else if (sid == 535) {
                switch (cid) {
                    case -32767: // 公屏广播
                        handleLiveGameMessages(jsonData);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.ccgroomsdk__cb_danmaku) {
                // Persists 2 or -1, the same values the field's default read and the constructor
                // compare against.
                danmakuMode = isChecked ? 2 : -1;
                UserPrefs.setDanmakuPos(danmakuMode);
                // Calling setChecked with the state the box already has does not fire this
                // listener again, so there is no loop.
                updateDanmakuCheckBox(isChecked);
                onDanmakuToggled(isChecked);
            }
        }
    };

    private void onDanmakuToggled(boolean checked) {
        // While the room shields danmaku, no tip is shown and danmakuOn stays false whatever the
        // box says, though danmakuMode is still stored.
        if (!danmakuLocked) {
            String tip = AppResHelper.getString(checked ? R.string.ccgroomsdk__tip_danmuku_on : R.string.ccgroomsdk__tip_danmuku_off);
            ToastUtil2.showToast(CCGRoomSDKMgr.mContext, tip, Toast.LENGTH_SHORT);
        }
        danmakuOn = !danmakuLocked && checked;
        updateDanmakuVisibility();
    }

    /**
     * 发送消息自动打开弹幕, 如果是隐藏状态
     */
    private void autoOpenDanmaku() {
        // Only acts when the user had turned danmaku off in an unshielded room. setChecked(true)
        // then changes the box's state, which fires checkedListener to show the tip and update
        // danmakuOn and the visibility.
        if (!danmakuLocked && danmakuMode == -1) {
            danmakuMode = 2;
            UserPrefs.setDanmakuPos(danmakuMode);
            updateDanmakuCheckBox(true);
        }
    }

    private void releaseDanmakuView() {
        // Clearing the field turns later showDanmaku calls into no-ops.
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }

    private void bindDanmakuCheckBox(View fragmentView) {
        // Binds at most once; later calls with any argument return without touching the view.
        if (danmakuCheckBox == null) {
            if (fragmentView == null) {
                return;
            }
            View bottomView = fragmentView.findViewById(R.id.ccgroomsdk__layout_room_bottom);
            if (bottomView != null) {
                danmakuCheckBox = bottomView.findViewById(R.id.ccgroomsdk__cb_danmaku);
                if (danmakuCheckBox != null) {
                    // The initial state is set before the listener is attached, so binding neither
                    // persists the mode nor shows a tip.
                    danmakuCheckBox.setChecked(danmakuOn);
                    danmakuCheckBox.setEnabled(!danmakuLocked); // 节目方屏蔽弹幕
                    danmakuCheckBox.setOnCheckedChangeListener(checkedListener);
                    updateDanmakuCheckBox(danmakuOn);
                }
            }
        }
    }

    private void updateDanmakuCheckBox(boolean checked) {
        // The gravity mirrors the switch state: on aligns the content to the start, off aligns it
        // to the end.
        int gravity = Gravity.CENTER_VERTICAL | (checked ? Gravity.START : Gravity.END);
        danmakuCheckBox.setGravity(gravity);
        danmakuCheckBox.setChecked(checked);
    }

    private void showDanmaku(String para, int rid) {
        if (danmakuView != null) {
            danmakuView.sendDanmaku(para, rid);
        }
    }

    /**
     * 处理chat消息
     */
    private void handleChatMessages(JsonData jsonData, boolean linkable) {
        if (jsonData != null && jsonData.mJsonData != null) {
            // Messages are read from the "msg" array; if that array is missing, processing ends.
            final JSONArray array = jsonData.mJsonData.optJSONArray("msg");
            if (array == null) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject msg = array.optJSONObject(i);
                String content = msg.optString("4");
                // Line breaks become spaces, so "hi\r\nthere" becomes "hi there". Emoticons and
                // then markup are stripped next, and entries left empty are skipped.
                content = content.replaceAll("\r\n", " ");
                content = TagStripper.stripEmoticons(content);
                content = TagStripper.stripMarkup(content);
                if (StringUtils.isEmptyOrNull(content)) {
                    continue;
                }
                if (linkable) {
                    // Linked-mic chat is wrapped in a localised format string, with the cleaned
                    // text as its argument.
                    content = AppResHelper.getString(R.string.ccgroomsdk__txt_danmuku_linkable_chat, content);
                }
                // Only entries whose "37" field is empty are shown. The "129" field, which
                // defaults to "0" and parses to 0 on failure, is passed as the rid.
                if (!StringUtils.isNotEmpty(msg.optString("37"))) {
                    int rid = StringUtils.parseIntOrZero(msg.optString("129", "0"));
                    showDanmaku(content, rid);
                }
            }
        }
    }

    /**
     * 处理公屏消息
     */
    private void handleLiveGameMessages(JsonData jsonData) {
        if (jsonData != null && jsonData.mJsonData != null) {
            // A missing or empty "msgList" returns early.
            final JSONArray array = jsonData.mJsonData.optJSONArray("msgList");
            if (array == null || array.length() == 0) {
                return;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // Entries that are null or lack a non-empty "7" field are skipped.
                if (object == null || StringUtils.isEmptyOrNull(object.optString("7"))) {
                    continue;
                }
                // Each entry is processed in its own try block, so a failure in one message does
                // not stop the rest.
                try {
                    String content = object.optString("4", "");
                    // Unlike chat, line breaks are removed without a space, so "a\r\nb" becomes
                    // "ab". Number emoticons are replaced between the emoticon and markup
                    // stripping.
                    content = content.replaceAll("\r\n", "");
                    content = TagStripper.stripEmoticons(content);
                    content = RoomMsgUtils.replaceNumberEmotions(content);
                    content = TagStripper.stripMarkup(content);
                    if (StringUtils.isNotEmpty(content)) {
                        // Live-game messages always use rid 0.
                        showDanmaku(content, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
