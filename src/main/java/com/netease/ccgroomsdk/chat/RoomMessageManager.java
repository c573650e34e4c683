/*
 * Turns room broadcasts and history responses from the TCP helper into ChatMessage objects and
 * shows them through a ChatMessageAdapter on the main thread. onAttached registers the broadcasts,
 * and tcpResponseHandler routes each reply by sid/cid to a parser. Live messages go through
 * postMessage into uiHandler. The chat and gift history replies are first collected, merged,
 * sorted, cut to the newest ten and then released one at a time over about two seconds. Bursts of
 * gifts and price-filtered broadcast lists go to EventBus as ItemListEvent instead of the adapter.
 * attachFragment must run before anything can be shown, because the handler drops messages while
 * the adapter is null; release clears queued work and all buffers.
 */
package com.netease.ccgroomsdk.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.cc.common.log.Log;
import com.netease.cc.common.tcp.JsonData;
import com.netease.cc.common.tcp.helper.TcpHelper;
import com.netease.cc.common.tcp.helper.TcpResponseHandler;
import com.netease.cc.utils.ParseUtil;
import com.netease.cc.utils.AppResHelper;
import com.netease.cc.utils.StringUtils;
import com.netease.ccgroomsdk.CCGRoomSDKMgr;
import com.netease.ccgroomsdk.R;
import com.netease.ccgroomsdk.activity.chat.model.ChatMessage;
import com.netease.ccgroomsdk.activity.chat.model.CustomFaceModel;
import com.netease.ccgroomsdk.activity.chat.model.GiftMessageModel;
import com.netease.ccgroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccgroomsdk.activity.gift.model.GiftModel;
import com.netease.ccgroomsdk.activity.chat.adapter.ChatMessageAdapter;
import com.netease.ccgroomsdk.activity.events.ItemListEvent;
import com.netease.ccgroomsdk.activity.listeners.OnActionListener;
import com.netease.ccgroomsdk.config.AppSettings;
import com.netease.ccgroomsdk.config.SdkConfig;
import com.netease.ccgroomsdk.config.UserPrefs;
import com.netease.ccgroomsdk.OooO0OO.lifecycle.BaseRoomController;
import com.netease.ccgroomsdk.gift.ChannelConfigDBUtil;
import com.netease.ccgroomsdk.ui.mic.MicQueueController;
import com.netease.ccgroomsdk.OooO0OO.model.MessageRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class RoomMessageManager extends BaseRoomController {
    /**
     * Stops requestChatHistory from sending more than once per instance; it is set before the
     * speaker check, so a call made with no speaker also blocks later calls.
     */
    private boolean historyRequested = false;

    public ChatMessageAdapter messageAdapter;
    /**
     * True when no history flush is running; while false, messages from postMessage are buffered
     * in last10Messages instead of going to the adapter.
     */
    private boolean readyToFlush = true;
    /**
     * Number of flush ticks left; it is set to the queue size when a flush starts, and messages
     * buffered later do not raise it.
     */
    private int pendingFlushCount = 0;
    /**
     * Delay between flush ticks, recomputed by flushMessages so the queue drains in roughly 2000
     * ms.
     */
    private int flushIntervalMs = 100;
    private static RoomMessageManager instance;
    /**
     * Counts scheduleRefresh calls since the last refresh, so the refresh can run at once when the
     * second history reply arrives.
     */
    private int pendingRefreshCount;
    /**
     * Passed to ChatMessage.filterByPrice for broadcast lists; attachFragment replaces this
     * initial value with the gift_petty_price setting.
     */
    private float pettyPriceRatio = 1.2f;
    /**
     * Arrival times of recently handled live gifts, used by handleGiftMessages to detect more than
     * ten gifts within one second.
     */
    private BlockingQueue<Long> recentTimestamps = new LinkedBlockingQueue<>();
    /**
     * Holds the sorted, trimmed history while it is being flushed, and also buffers live messages
     * that arrive during that flush.
     */
    private ArrayList<ChatMessage> last10Messages = new ArrayList<>();
    /**
     * Gift history parsed by handleHistoryMessages, waiting for refreshRunnable.
     */
    private ArrayList<ChatMessage> historyMessages = new ArrayList<>();
    /**
     * Chat history parsed by handleChatMessages, waiting for refreshRunnable.
     */
    private ArrayList<ChatMessage> pendingMessages = new ArrayList<>();

    private ArrayList<OnActionListener> giftListeners = new ArrayList();
    /**
     * Each tick sends the oldest queued message to the adapter and re-posts itself after
     * flushIntervalMs. On the last tick it also sends everything buffered meanwhile. Example:
     * queue [a,b,c], count 3; d arrives after the first tick. Tick 2 sends b, tick 3 sends c, then
     * d goes out in the same tick and readyToFlush turns true again.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            // The queue can be empty here if release cleared it; the count check below still ends
            // the flush.
            if (last10Messages.size() > 0) {
                ChatMessage message = last10Messages.get(0);
                dispatchMessage(message);
                last10Messages.remove(0);
                pendingFlushCount--;
            }
            if (pendingFlushCount <= 0) {
                for (ChatMessage chatMessage : last10Messages) {
                    dispatchMessage(chatMessage);
                }
                last10Messages.clear();
                readyToFlush = true;
            } else {
                uiHandler.postDelayed(flushRunnable, flushIntervalMs);
            }
        }
    };

    /**
     * Merges both history lists into the flush queue in time order, keeps only the newest ten and
     * starts the timed flush; the count is reset so the next scheduleRefresh starts a new round.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            pendingRefreshCount = 0;
            last10Messages.clear();
            last10Messages.addAll(historyMessages);
            last10Messages.addAll(pendingMessages);
            pendingMessages.clear();
            historyMessages.clear();
            // Sorts ascending by timestamp; the second rule applies only when both entries have
            // the same time, the same sender and the same gift sale id.
            Collections.sort(last10Messages, new Comparator<ChatMessage>() {

                @Override
                public int compare(ChatMessage o1, ChatMessage o2) {
                    return compareMessages(o1, o2);
                }

                public int compareMessages(ChatMessage message, ChatMessage message2) {
                    if (message.timestamp != message2.timestamp || message.ccId != message2.ccId
                            || message.giftMessage == null || message2.giftMessage == null || message.giftMessage.saleId != message2.giftMessage.saleId) {
                        long diff = message.timestamp - message2.timestamp;
                        return (int) diff;
                    } else {
                        // For repeated sends of one gift in the same second, the combo number
                        // keeps them in order, lower combo first.
                        return message.giftMessage.combo - message2.giftMessage.combo;
                    }
                }
            });
            // Drops the oldest entries after the ascending sort. Example: 14 merged messages gives
            // removeCount 4, so the first four are removed and the newest ten stay.
            int removeCount = last10Messages.size() <= 10 ? 0 : last10Messages.size() - 10;
            for (int i = 0; i < removeCount; i++) {
                last10Messages.remove(0);
            }
            flushMessages();
        }
    };

    /**
     * Runs on the main looper, so all adapter calls and every change to the flush state happen on
     * one thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // what 1 comes from postMessage and respects the flush buffer; what 2 comes from
                // dispatchMessage and goes straight to the adapter.
                case 1:
                    // Messages that arrive before attachFragment creates the adapter, or after
                    // release, are dropped here.
                    if (messageAdapter != null) {
                        ChatMessage message = (ChatMessage) msg.obj;
                        // while a flush is running, new messages wait in the flush queue
                        if (!readyToFlush) {
                            last10Messages.add(message);
                            Log.debug("TAG_ROOM_MSG", "refreshMsgAdapter  mLast10Messages.add(message);", false);
                            return;
                        }
                        Log.debug("TAG_ROOM_MSG", "refreshMsgAdapter  messageAdapter.refresh(message);", false);
                        messageAdapter.addMessage(message);
                        // Gift listeners are told after each message added to the adapter,
                        // whatever the message type.
                        notifyGiftListeners();
                    }
                    break;
                case 2:
                    if (messageAdapter != null) {
                        messageAdapter.addMessage((ChatMessage) msg.obj);
                        notifyGiftListeners();
                    }
                    break;
            }
        }
    };

    /**
     * Lazy singleton with double-checked locking; releaseInstance resets it so the next call
     * builds a fresh manager.
     */
    public static RoomMessageManager getInstance() {
        if (instance == null) {
            synchronized (RoomMessageManager.class) {
                if (instance == null) {
                    instance = new RoomMessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called once by each history parser. The first call waits 2000 ms for the other reply; the
     * second call removes that wait and runs the refresh right away. A third call before a refresh
     * would wait again, because the count is no longer 2.
     */
    private void scheduleRefresh() {
        pendingRefreshCount++;
        uiHandler.removeCallbacks(refreshRunnable);
        // Example: chat history arrives (count 1, refresh in 2 s), gift history arrives 300 ms
        // later (count 2), so the refresh is posted now with both lists filled.
        if (pendingRefreshCount == 2) {
            uiHandler.post(refreshRunnable);
        } else {
            uiHandler.postDelayed(refreshRunnable, 2000L);
        }
    }

    /**
     * Starts the timed flush only when the queue has entries, so readyToFlush stays true when both
     * history replies were empty.
     */
    private void flushMessages() {
        if (last10Messages.size() > 0) {
            readyToFlush = false;
            pendingFlushCount = last10Messages.size();
            // Example: 10 entries gives 200 ms per tick and 3 entries gives 666 ms; the size is
            // checked above, so it is never zero here.
            flushIntervalMs = 2000 / last10Messages.size();
            uiHandler.post(flushRunnable);
        }
    }

    private void notifyGiftListeners() {
        if (giftListeners.size() > 0) {
            for (OnActionListener listener : giftListeners) {
                listener.onAction();
            }
        }
    }

    /**
     * Calls release before dropping the reference, so handler callbacks and buffers are cleared
     * before a new instance can exist.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.release();
            instance = null;
        }
    }

    /**
     * Posts the message to the back of the handler queue as what 2 rather than adding it directly,
     * so flush output keeps its place behind messages already queued.
     */
    public void dispatchMessage(ChatMessage message) {
        Message msg = Message.obtain(uiHandler, 2, message);
        msg.sendToTarget();
    }

    /**
     * These tags match the broadcasts registered in onAttached one for one. A tag added there must
     * also be cancelled here.
     */
    @Override
    public void onReleased() {
        TcpHelper.getInstance().cancel("TAG_CHAT_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_CHAT_MSG_LINKABLE_BC");
        TcpHelper.getInstance().cancel("TAG_LIVE_GAME_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_LIVE_GAME_GIFT_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_RED_ENVELOPE_THANKS_BC");
        TcpHelper.getInstance().cancel("TAG_ENTER_ROOM");
        TcpHelper.getInstance().cancel("TAG_GIFT_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_EVENT_MSG_BC");
        TcpHelper.getInstance().cancel("TAG_GIFT_MSG_MERGE_BC");
    }

    /**
     * Asks for chat history and gift history once, and only when the first speaker's uid parses to
     * a non-zero value. The two replies arrive as sid 533 and sid -24354 and both go to
     * scheduleRefresh.
     */
    public void requestChatHistory() {
        Log.debug("TAG_ROOM_MSG", "req chat history msg " + MicQueueController.getInstance().getSpeakerCount() + " " + historyRequested, false);
        if (historyRequested) {
            return;
        }
        historyRequested = true;

        // When the speaker list is empty, or the uid text gives zero, speakerUid stays 0 and
        // nothing is sent.
        int speakerUid = MicQueueController.getInstance().getSpeakerCount() == 0 ? 0
                : StringUtils.parseIntOrZero(MicQueueController.getInstance().getFirstSpeakerUid());

        if (speakerUid == 0) {
            return;
        }
        JsonData jsonData = new JsonData();
        // A failed put is only logged, and the gift history request below is still sent.
        try {
            jsonData.mJsonData.put("anchor_uid", speakerUid);
        } catch (Exception e) {
            Log.warn("TAG_ROOM_MSG", "reqPublicHistoryMsg json error", false);
        }
        // The chat history request carries an empty payload; only the gift history request gets
        // anchor_uid.
        TcpHelper.getInstance().send("TAG_REQ_CHAT_HISTORY", (short) 533, (short) 1, new JsonData(), true, tcpResponseHandler);
        TcpHelper.getInstance().send("TAG_REQ_GIFT_HISTORY", (short) -24354, (short) 4, jsonData, true, tcpResponseHandler);
    }

    /**
     * Routes each response by its sid/cid pair to a parser. The pairs match those registered in
     * onAttached and sent in requestChatHistory. Unknown pairs are ignored.
     */
    private TcpResponseHandler tcpResponseHandler = new TcpResponseHandler() {
        @Override
        public void onResponse(String tag, short sid, short cid, JsonData jsonData) {

            // Both sid 515 broadcasts go through handleBroadcast; the cid decides only the
            // anonymous flag on the resulting messages.
            if (sid == 515) {
                if (cid == -32751) {
                    handleBroadcast(jsonData.mJsonData, false);
                } else if (cid == -32750) {
                    handleBroadcast(jsonData.mJsonData, true);
                }
            } else if (sid == 535) {
                if (cid == -32767) {
                    refreshLiveGameMsg(jsonData.mJsonData);
                } else if (cid == -32766) {
                    handleGiftMessages(jsonData.mJsonData);
                }
            } else if (sid == 512 && cid == -32752) {
                handleCustomMessages(jsonData.mJsonData);
            } else if (sid == -24192 && cid == 6) {
                handlePublicMessages(jsonData.mJsonData);
            } else if (sid == -24520 && cid == 4) {
                handleLiveGameMessages(jsonData.mJsonData);
            } else if (sid == 533 && cid == 1) {
                handleChatMessages(jsonData);
            }else if(sid==-24354&&cid==4){
                //礼物消息
                handleHistoryMessages(jsonData);
            }else if (sid == -24390 && cid == 5) { //EVENT_MSG_CID
                handleEventMsg(jsonData);
            }else if (sid == -24377 && cid == 1) {
                handleBroadcastList(jsonData);
            }
        }
    };

    /**
     * Only replies whose result field is 0 become a message.
     */
    private void handleLiveGameMessages(JSONObject jsonData) {
        int result = jsonData.optInt("result");
        if (result != 0) {
            return;
        }
        ChatMessage message = ChatMessage.parseMessage(jsonData, false, false);
        if (message != null) {
            postMessage(message);
        }
    }

    /**
     * Entry point for live messages: they go to the main thread as what 1, where they are buffered
     * if a history flush is running.
     */
    public void postMessage(ChatMessage message) {
        Message msg = Message.obtain(uiHandler, 1, message);
        msg.sendToTarget();
    }

    /**
     * Each broadcast is tied to a tag and routed back through tcpResponseHandler; onReleased
     * cancels every tag registered here.
     */
    @Override
    public void onAttached() {
        TcpHelper.getInstance().recvBroadcast("TAG_CHAT_MSG_BC", (short) 515, (short) -32751, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_CHAT_MSG_LINKABLE_BC", (short) 515, (short) -32750, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_LIVE_GAME_MSG_BC", (short) 535, (short) -32767, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_LIVE_GAME_GIFT_MSG_BC", (short) 535, (short) -32766, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_RED_ENVELOPE_THANKS_BC", (short) -24192, (short) 6, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_ENTER_ROOM", (short) 512, (short) -32752, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_GIFT_MSG_BC", (short) -24520, (short) 4, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_EVENT_MSG_BC", (short) -24390, (short) 5, true, tcpResponseHandler);
        TcpHelper.getInstance().recvBroadcast("TAG_GIFT_MSG_MERGE_BC", (short) -24377, (short) 1, true, tcpResponseHandler);
    }

    /**
     * Builds a gift history entry. It expects ChatMessage.fromJson to fill giftMessage, because
     * the sender nick and rendered text are taken from it. The time field is read as an int.
     */
    private ChatMessage parseChatMessage(JSONObject msgObj) {
        ChatMessage message = ChatMessage.fromJson(msgObj);
        message.timestamp = msgObj.optInt("time");
        message.displayNick = message.giftMessage.fromNick;
        message.renderedContent = RoomMsgUtils.buildGiftMessage(CCGRoomSDKMgr.mContext, message, message.giftMessage, false);
        return message;
    }

    /**
     * Creates the shared adapter once, through the static instance, so getInstance must have run
     * first. A later fragment reuses the same adapter until release.
     */
    @Override
    public void attachFragment(CCGRoomFragment fragment) {
        super.attachFragment(fragment);
        if (instance.messageAdapter == null) {
            instance.messageAdapter = new ChatMessageAdapter(fragment.getActivity());
        }
        pettyPriceRatio = AppSettings.getSettingIntValue("gift_petty_price", -1);
    }

    @Override
    protected void release() {
        super.release();
        uiHandler.removeCallbacksAndMessages(null);
        if (messageAdapter != null) {
            messageAdapter.release();
            messageAdapter = null;
        }
        recentTimestamps.clear();
        last10Messages.clear();
        historyMessages.clear();
        pendingMessages.clear();
        giftListeners.clear();
    }

    /**
     * Enter-room notices are shown only when the reply's cid equals the configured sub sid; every
     * entry in msg_list becomes one message of type 1.
     */
    private void handleCustomMessages(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONObject data = jsonData.optJSONObject("data");
        if (data != null && data.optInt("cid") == SdkConfig.getInstance().getSubSid()) {
            JSONArray msgList = data.optJSONArray("msg_list");
            for (int i = 0; i < msgList.length(); i++) {
                JSONObject msg = msgList.optJSONObject(i);
                ChatMessage message = new ChatMessage();
                int wealth = msg.optInt("wealth");
                String motive = msg.optString("motive");
                int noble = msg.optInt("noble");
                int protect = msg.optInt("protect");
                int icon = msg.optInt("icon");
                message.fromId = msg.optString("uid");
                message.stealth = msg.optInt("stealth") == 1;
                // Stealth users are shown with a fixed resource string instead of their name;
                // other names are cut to 15 characters.
                String nick = message.stealth ? AppResHelper.getString(R.string.ccgroomsdk__text_stealth, new Object[0])
                        : StringUtils.ellipsize(msg.optString("name"), 15);
                message.displayNick = nick;
                message.msgType = 1;
                message.spannedSummary = RoomMsgUtils.buildEnterRoomMessage(nick, wealth, motive, noble, protect, icon, false, message.stealth);
                postMessage(message);
            }
        }
    }

    /**
     * Each entry in datas becomes a type 6 message. A missing userinfo leaves the sender fields
     * unset, and a missing image field gives imageType -1.
     */
    private void handlePublicMessages(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }

        JSONObject data = jsonData.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray datas = data.optJSONArray("datas");
        if (datas == null || datas.length() == 0) {
            return;
        }
        for (int i = 0; i < datas.length(); i++) {
            JSONObject item = datas.optJSONObject(i);
            String content = item.optString("text");
            JSONObject userInfo = item.optJSONObject("userinfo");
            ChatMessage message = new ChatMessage();
            message.msgType = 6;
            message.imageType = item.optInt("image", -1);
            if (userInfo != null) {
                message.fromId = userInfo.optString("uid");
                message.displayNick = userInfo.optString("nick");
                message.nobelLevel = userInfo.optInt("nobelLevel");
                userInfo.optInt("guardLevel");
            }
            message.content = RoomMsgUtils.buildGameChatMessage(CCGRoomSDKMgr.mContext, message, content);
            postMessage(message);
        }
    }

    public void removeGiftListener(OnActionListener listener) {
        giftListeners.remove(listener);
    }

    /**
     * Keeps only entries whose display field is 1. Each gift is either posted alone or collected
     * into merges, and the merged batch is sent once as an ItemListEvent at the end.
     */
    private void handleGiftMessages(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONObject data = jsonData.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray msgs = data.optJSONArray("msgs");
        if (msgs == null) {
            return;
        }
        List<ChatMessage> merges = new ArrayList<>();
        int length = msgs.length();
        // A reply with ten or more entries sends every shown gift to the merged list and does not
        // touch the rate window.
        boolean remove = length >= 10;
        for (int i = 0; i < length; i++) {
            JSONObject msgObj = msgs.optJSONObject(i);
            if (msgObj == null || msgObj.optInt("display") != 1) {
                continue;
            }
            ChatMessage message = new ChatMessage();
            String rawNick = msgObj.optString("from_nick");
            // Merged lines use a nick cut to 13 characters when it is longer than 14; single posts
            // below keep the full nick.
            String nick = rawNick.length() > 14 ? StringUtils.ellipsize(rawNick, 13) : rawNick;
            String game = msgObj.optString("game");
            GiftMessageModel gift = new GiftMessageModel();
            gift.saleId = msgObj.optInt("gift_id");
            gift.giftName = msgObj.optString("gift_name");
            gift.giftNum = msgObj.optInt("num");
            // The gift picture is looked up by game and gift id joined with an underscore; when
            // nothing is found, giftPic stays unset.
            GiftModel giftModel = ChannelConfigDBUtil.getGiftByGameGiftId(StringUtils.concat(new String[]{game, "_", String.valueOf(gift.saleId)}));
            if (giftModel != null) {
                gift.giftPic = giftModel.picUrl;
            }
            message.msgType = 2;
            message.giftMessage = gift;
            if (remove) {
                message.renderedContent = RoomMsgUtils.buildLiveGiftMessage(nick, gift, true);
                merges.add(message);
                continue;
            }
            // gifts arriving faster than 10 per second are merged instead of posted one by one
            long time = System.currentTimeMillis();
            recentTimestamps.offer(time);
            // Until ten arrival times are stored, each gift is posted on its own.
            if (recentTimestamps.size() < 10) {
                message.renderedContent = RoomMsgUtils.buildLiveGiftMessage(rawNick, gift, false);
                postMessage(message);
                continue;
            }
            // Keeps the window at ten entries; the poll below removes the oldest, leaving nine for
            // the next gift.
            while (recentTimestamps.size() > 10) {
                recentTimestamps.poll();
            }
            long firstTime = recentTimestamps.poll();
            // Example: ten gifts in 600 ms; on the tenth, the oldest stored time is 600 ms back,
            // which is under 1000, so it is merged. Ten gifts spread over 1500 ms are posted one
            // by one.
            if (time - firstTime < 1000L) {
                message.renderedContent = RoomMsgUtils.buildLiveGiftMessage(nick, gift, true);
                merges.add(message);
            } else {
                message.renderedContent = RoomMsgUtils.buildLiveGiftMessage(rawNick, gift, false);
                postMessage(message);
            }
        }
        if (merges.size() > 0) {
            EventBus.getDefault().post(new ItemListEvent(merges));
        }
    }

    /**
     * Collects chat history into pendingMessages instead of posting it, so refreshRunnable can
     * sort it together with gift history.
     */
    private void handleChatMessages(JsonData jsonData) {
        JSONArray chats = jsonData.mJsonData.optJSONArray("chats");
        for (int i = 0; chats != null && i < chats.length(); i++) {
            JSONObject item = chats.optJSONObject(i);
            String content = item.optString("content");
            // Line breaks become spaces before the emotion check; messages made only of emotions
            // are skipped.
            content = content.replaceAll("\r\n", " ");

            if (RoomMsgUtils.isOnlyEmotions(content)) {
                continue;
            }
            ChatMessage message = new ChatMessage();
            // The parsed time is divided by 1000 before refreshRunnable compares it with gift
            // history times, which parseChatMessage reads straight from the time field.
            message.timestamp = ParseUtil.parseTime(item.optString("time")) / 1000L;
            message.fromId = item.optString("uid");
            message.role = -1;
            int ptype = item.optInt("ptype");
            String purl = item.optString("purl");
            String nick = item.optString("nick");
            message.displayNick = nick;
            message.stealth = item.optInt("stealth") == 1;
            JSONObject props = item.optJSONObject("props");
            // A non-empty value under key 37 in props makes this a custom face message (type 7);
            // the key 38 value, parsed as JSON, gives only the pack id.
            String smallUrl = props != null ? props.optString("37") : "";
            String bigUrl = props != null ? props.optString("38") : "";
            if (StringUtils.isNotEmpty(smallUrl)) {
                message.msgType = 7;
                message.spannedText = RoomMsgUtils.buildChatMessage(CCGRoomSDKMgr.mContext, message, smallUrl);
                message.customFace = new CustomFaceModel(smallUrl);
                JSONObject bigPicObj = StringUtils.parseJsonObject(bigUrl);
                if (bigPicObj != null) {
                    message.customFace.packId = bigPicObj.optString("pack_id");
                }
            } else {
                message.msgType = 0;
                message.content = RoomMsgUtils.buildGameChatMessage(CCGRoomSDKMgr.mContext, message, content);
            }
            pendingMessages.add(message);
        }
        // Called even when chats is missing, so this reply still counts toward the two expected by
        // scheduleRefresh.
        scheduleRefresh();
    }

    /**
     * Adds gift history to historyMessages for the merged refresh; a reply without data returns
     * before scheduleRefresh and is not counted.
     */
    private void handleHistoryMessages(JsonData jsonData) {
        JSONObject data = jsonData.mJsonData.optJSONObject("data");
        if (data == null) {
            return;
        }
        JSONArray history = data.optJSONArray("history");
        for (int i = 0; history != null && i < history.length(); i++) {
            ChatMessage message = parseChatMessage(history.optJSONObject(i));
            historyMessages.add(message);
        }
        scheduleRefresh();
    }

    /**
     * Turns each item into a type 4 line from the content under key 4 and the nickname inside the
     * JSON text under key 7. Items without that user text are skipped, and a parse error skips
     * only that item.
     */
    private void refreshLiveGameMsg(JSONObject jsonData) {
        if (jsonData == null) {
            return;
        }
        JSONArray msgList = jsonData.optJSONArray("msgList");
        if (msgList == null || msgList.length() == 0) {
            return;
        }
        for (int i = 0; i < msgList.length(); i++) {
            JSONObject item = msgList.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String userJson = item.optString("7");
            if (StringUtils.isEmptyOrNull(userJson)) {
                continue;
            }
            try {
                String content = item.optString("4", "").replaceAll("\r\n", "");
                String nickname = new JSONObject(userJson).optString("nickname", "");
                ChatMessage message = new ChatMessage();
                message.msgType = 4;
                message.renderedContent = RoomMsgUtils.buildLiveGameMessage(nickname, content);
                postMessage(message);
            } catch (Exception e) {
                Log.error("TAG_ROOM_MSG", "_refreshLiveGameMsg()", e, true);
            }
        }
    }

    /**
     * Builds one message per entry under msg, reading fields by numeric string keys. Emotion-only
     * content is skipped, as in chat history. The anonymous flag comes from which broadcast cid
     * delivered the reply.
     */
    private void handleBroadcast(JSONObject jsonData, boolean anonymous) {
        JSONArray msgArray = jsonData.optJSONArray("msg");
        if (msgArray == null || msgArray.length() == 0) {
            return;
        }
        for (int i = 0; i < msgArray.length(); i++) {
            JSONObject msgObj = msgArray.optJSONObject(i);
            String content = msgObj.optString("4");
            content = content.replaceAll("\r\n", " ");
            if (RoomMsgUtils.isOnlyEmotions(content)) {
                continue;
            }
            String nick = msgObj.optString("197");
            String timeStr = msgObj.optString("5");
            ChatMessage message = new ChatMessage();
            message.isAnonymous = anonymous;
            message.timestamp = ParseUtil.parseTime(timeStr);
            message.fromId = msgObj.optString("129");
            message.nobelLevel = msgObj.optInt("29");
            int guardLevel = msgObj.optInt("30");
            message.role = msgObj.optInt("146");
            String level = msgObj.optString("10");
            message.displayNick = nick;
            message.lampId = msgObj.optInt("35");
            message.stealth = msgObj.optInt("151") == 1;
            String badge = msgObj.optString("99");
            // The badge is a JSON string; it is parsed only when non-empty and applied only when
            // it parses.
            if (StringUtils.isNotEmpty(badge)) {
                JSONObject badgeObj = StringUtils.parseJsonObject(badge);
                if (badgeObj != null) {
                    message.parseBadge(badgeObj);
                }
            }
            String smallUrl = msgObj.optString("37");
            String bigUrl = msgObj.optString("38");
            if (StringUtils.isNotEmpty(smallUrl)) {
                message.msgType = 7;
                message.spannedText = RoomMsgUtils.buildChatMessage(CCGRoomSDKMgr.mContext, message, smallUrl);
                message.customFace = new CustomFaceModel(smallUrl);
                JSONObject bigPicObj = StringUtils.parseJsonObject(bigUrl);
                if (bigPicObj != null) {
                    message.customFace.packId = bigPicObj.optString("pack_id");
                }
            } else {
                message.msgType = 0;
                message.content = RoomMsgUtils.buildGameChatMessage(CCGRoomSDKMgr.mContext, message, content);
            }
            postMessage(message);
        }
    }

    /**
     * Needs result 0 and a non-empty bc_list. The parsed list goes through filterByPrice, which
     * hands entries to the callback and returns a list that is posted as one ItemListEvent.
     */
    private void handleBroadcastList(final JsonData jsonData) {
        if (jsonData == null) {
            return;
        }

        final int result = jsonData.mJsonData.optInt("result");
        if (result != 0) {
            return;
        }
        JSONObject data = jsonData.mJsonData.optJSONObject("data");
        if (data == null) {
            return;
        }

        JSONArray bcList = data.optJSONArray("bc_list");
        if (bcList == null || bcList.length() == 0) {
            return;
        }

        List<ChatMessage> list = ChatMessage.parseMessages(bcList, true, false);
        postFilteredMessages(list, new ChatMessage.ChatMessageCallback() {
            @Override
            public void onMessage(ChatMessage message) {
                postMessage(message);
            }
        }, pettyPriceRatio);
    }

    /**
     * Shows an event only when its rule matches the current room, sub sid and top sid, and only
     * for the gongping method; other methods are ignored.
     */
    private void handleEventMsg(final JsonData jsonData) {
        if (jsonData == null) {
            return;
        }
        final MessageRule rule = MessageRule.fromJson(jsonData.mJsonData);
        if (rule == null) {
            return;
        }
        if (!rule.matches(SdkConfig.getInstance().getRoomId(), SdkConfig.getInstance().getSubSid(), SdkConfig.getInstance().getTopSid())) {
            Log.info("TAG_ROOM_MSG", "_handleEventMsg not do ....", false);
            return;
        }

        if ("gongping".equals(rule.template.method)) {
            Log.debug("TAG_ROOM_MSG", "_handleEventMsg METHOD_PUBLIC_VISIBLE  公屏显示", false);
            postMessage(buildEventMessage(rule));
        }
    }

    /**
     * A random UUID fills fromId, so each event message has its own sender id. The rule is kept in
     * extraInfo for rendering.
     */
    private ChatMessage buildEventMessage(MessageRule rule) {
        ChatMessage message = new ChatMessage();
        message.fromId = UUID.randomUUID().toString();
        message.timestamp = System.currentTimeMillis();
        message.msgType = 3;
        message.extraInfo = rule;
        return message;
    }

    /**
     * The filter also gets the current user's key suffix; a null or empty result posts no event.
     */
    private void postFilteredMessages(List<ChatMessage> list, ChatMessage.ChatMessageCallback callback, float pettyPriceRatio) {
        if (list == null || list.size() <= 0) {
            return;
        }
        List<ChatMessage> filterList = ChatMessage.filterByPrice(list, callback, pettyPriceRatio, UserPrefs.getCurrentUserKeySuffix());
        if (filterList != null && filterList.size() > 0) {
            EventBus.getDefault().post(new ItemListEvent(filterList));
        }
    }

    /**
     * The contains check stops one listener from being added twice, so it is notified once per
     * adapter add.
     */
    public void addGiftListener(OnActionListener listener) {
        if (!giftListeners.contains(listener)) {
            giftListeners.add(listener);
        }
    }
}
