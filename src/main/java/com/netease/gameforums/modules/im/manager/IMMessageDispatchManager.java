package com.netease.gameforums.modules.im.manager;

import app.rx.RxUtils;

import android.text.TextUtils;
import android.util.Pair;

import com.netease.gameforums.baselib.interfaces.SimpleCallback;
import com.netease.gameforums.baselib.interfaces.callbacks.BackgroundTask;
import com.netease.gameforums.baselib.utils.gson.GsonUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.friendcircle.EnterChatRoomResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.account.ShareUserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.ChatRoom;
import com.netease.gameforums.common.model.im.AddMessageTableWrapper;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.model.table.chat.IMChatTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the chat messages IMManager receives, per room ("default", "lbs", "club_chat", or the other
 * role's guid for a private chat), and hands them to the chat screens a page at a time. Union and
 * private chats are also read back from the IM database that the IM client writes them to; the
 * world and nearby rooms live in memory only. Counts unread messages per room.
 */
public enum IMMessageDispatchManager {
    INSTANCE;

    static final int PAGE_SIZE = 20;

    /**
     * All known messages of a room, oldest first; shown counts the newest ones already handed out.
     */
    static class Room {
        final List<IMessage> messages = new ArrayList<>();
        int shown;
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final Map<String, EnterChatRoomResponse> roomResponses = new ConcurrentHashMap<>();
    private final UnreadMessageManager unreadMessageManager = new UnreadMessageManager();

    public void init() {
        IMManager.INSTANCE.registerReceiverForever(pair -> onMessagesReceived(pair.first, pair.second));
        com.netease.gameforums.modules.im.event.LiveDataBus.INSTANCE.getChannelChangeLiveData()
                .observeForever(pair -> roomResponses.put(pair.first, pair.second));
        LiveDataBus.INSTANCE.getClearUnReadLiveData().observeForever(unreadMessageManager::clearUnread);
        LoginManager.INSTANCE.registerLogoutForever(o -> reset());
        LoginManager.INSTANCE.registerChangeRoleForever(role -> reset());
    }

    private void reset() {
        rooms.clear();
        roomResponses.clear();
        unreadMessageManager.clearAll();
    }

    private void onMessagesReceived(String key, List<IMessage> messages) {
        if (TextUtils.isEmpty(key) || messages == null) {
            return;
        }
        for (IMessage message : messages) {
            // A message this role sent comes back wrapped once the IM client has stored it.
            if (message instanceof AddMessageTableWrapper) {
                IMessage sent = ((AddMessageTableWrapper) message).originalMessage;
                if (sent instanceof BaseMessage) {
                    add(sent.getGroup(), sent);
                }
            } else if (isChatMessage(message) && add(key, message)
                    && ((BaseMessage) message).getDirect() == BaseMessage.Direct.RECEIVE
                    // a notice (the world channel's number) is no one's message: it is not unread
                    && !TextUtils.isEmpty(((BaseMessage) message).fromId)) {
                unreadMessageManager.addUnread(key, 1);
            }
        }
    }

    private static boolean isChatMessage(IMessage message) {
        return message instanceof BaseMessage && message.getItemType() > 0;
    }

    private boolean add(String room, IMessage message) {
        Room r = room(room);
        synchronized (r) {
            if (r.messages.contains(message)) {
                return false;
            }
            r.messages.add(message);
            r.shown++;
            return true;
        }
    }

    private Room room(String room) {
        Room r = rooms.get(room);
        if (r == null) {
            r = new Room();
            // world and nearby messages are not stored, the others are read back once
            if (!ChatRoom.ROOM_WORLD_STR.equals(room) && !ChatRoom.ROOM_MEET_STR.equals(room)) {
                r.messages.addAll(loadFromDB(room));
            }
            Room old = rooms.putIfAbsent(room, r);
            r = old == null ? r : old;
        }
        return r;
    }

    private List<IMessage> loadFromDB(String room) {
        List<IMessage> list = new ArrayList<>();
        try {
            for (IMChatTable table : DBManager.INSTANCE.getImDB().getChatDao(room).listRange(0, Long.MAX_VALUE, false)) {
                IMessage message = fromTable(room, table);
                if (message != null) {
                    list.add(message);
                }
            }
        } catch (Exception e) {
            NELog.e(e);
        }
        return list;
    }

    private static IMessage fromTable(String room, IMChatTable table) {
        BaseMessage message;
        switch (IMMessageType.findType(table.messageType)) {
            case TEXT:
                message = new TextMessage();
                message.content = table.message;
                break;
            case AUDIO:
                VoiceMessage voice = new VoiceMessage();
                VoiceMessage.InnerTableData data = GsonUtil.INSTANCE.toObject(table.message, VoiceMessage.InnerTableData.class);
                if (data != null) {
                    voice.length = data.length;
                    voice.key = data.key;
                    voice.translateContent = data.translationContent;
                }
                message = voice;
                break;
            case TEAM_INVITE:
                TeamInviteMessage invite = new TeamInviteMessage();
                invite.transferFromTable(table.message);
                message = invite;
                break;
            default:
                return null;
        }
        message.localTableId = table.id;
        message.fromId = table.fromId;
        message.toId = table.toId;
        message.time = table.time;
        message.status = table.status;
        message.msgId = table.msgId;
        message.chatRoom = ChatRoom.ROOM_CLUB_STR.equals(room) ? ChatRoom.ROOM_CLUB : ChatRoom.ROOM_PRIVATE;
        message.fromRole = TextUtils.equals(table.fromId, RoleManager.INSTANCE.getCurRoleGuid())
                ? RoleManager.INSTANCE.getCurRole() : ShareUserManager.INSTANCE.getUser(table.fromId);
        return message;
    }

    /**
     * The newest page of the room; the screen pages older ones in with loadPrevious.
     */
    public List<IMessage> getNewestMessages(String room) {
        Room r = room(room);
        synchronized (r) {
            int size = r.messages.size();
            r.shown = Math.min(PAGE_SIZE, size);
            return new ArrayList<>(r.messages.subList(size - r.shown, size));
        }
    }

    public boolean hasPrevious(String room) {
        Room r = room(room);
        synchronized (r) {
            return r.shown < r.messages.size();
        }
    }

    /**
     * Hands the page older than those shown to the callback on the main thread, as (whether still
     * older ones are left, the page oldest first).
     */
    public void loadPrevious(String room, SimpleCallback<Pair<Boolean, List<IMessage>>> callback) {
        RxUtils.executeInBackground(new BackgroundTask<Pair<Boolean, List<IMessage>>>() {
            @Override
            public Pair<Boolean, List<IMessage>> doInBackground() {
                Room r = room(room);
                synchronized (r) {
                    int end = r.messages.size() - r.shown;
                    int start = Math.max(0, end - PAGE_SIZE);
                    r.shown += end - start;
                    return Pair.create(start > 0, new ArrayList<>(r.messages.subList(start, end)));
                }
            }

            @Override
            public void onResult(Pair<Boolean, List<IMessage>> result) {
                callback.onCall(result);
            }
        });
    }

    public EnterChatRoomResponse getChatRoomResponse(String room) {
        return roomResponses.get(room);
    }

    public UnreadMessageManager getUnreadMessageManager() {
        return unreadMessageManager;
    }

    /**
     * Unread counts by room, and by the "Tag_Like"/"Tag_Comment" keys of the friend circle notices;
     * their sum goes out on LiveDataBus.getUnReadLiveData (the IM entry badges).
     */
    public static class UnreadMessageManager {
        private final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public void addUnread(String key, int count) {
            counts.merge(key, count, Integer::sum);
            notifyTotal();
        }

        public void clearUnread(String key) {
            if (key != null && counts.remove(key) != null) {
                notifyTotal();
            }
        }

        public int getUnReadCount(String key) {
            Integer count = counts.get(key);
            return count == null ? 0 : count;
        }

        void clearAll() {
            counts.clear();
            notifyTotal();
        }

        private void notifyTotal() {
            int total = 0;
            for (int count : counts.values()) {
                total += count;
            }
            LiveDataBus.INSTANCE.getUnReadLiveData().setValue(total);
        }
    }
}
