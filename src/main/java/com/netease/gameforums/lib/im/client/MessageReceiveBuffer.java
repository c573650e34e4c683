/*
 * Receives incoming IM messages through put, batches them per group and routes each batch: replies
 * to sent messages go to MessageSendQueue first, login replies update loginStatus and raise token
 * errors, and chat messages are written to the IM database and then handed to IMClient for
 * dispatch. init must run before put, since it creates the subject and its subscription; close
 * disposes both and the send queue. sMsgTimeCacheMap holds, per group, the time in milliseconds of
 * the last time marker and is shared by live and offline saving.
 */
package com.netease.gameforums.lib.im.client;

import app.rx.RxUtils;
import app.db.table.TableDao;
import app.db.helper.ChatDbHelper;
import app.core.module.im.base.R;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Pair;

import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.TimeUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.baselib.utils.log.NELog;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.event.LiveDataBus;
import com.netease.gameforums.common.im.response.chatresponse.SyncChatMsgResponse;
import com.netease.gameforums.common.im.response.chatresponse.SyncClubChatMsgResponse;
import com.netease.gameforums.common.manager.account.RoleManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.im.AddMessageGroupTableWrapper;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.ChatRoomMessage;
import com.netease.gameforums.common.model.im.ChatRoomWrapper;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TeamInviteMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.model.table.account.RoleTable;
import com.netease.gameforums.common.model.table.chat.IMChatTable;
import com.netease.gameforums.common.model.table.chat.IMGroupTable;
import com.netease.gameforums.common.model.table.msg.IMMessageTable;
import com.netease.gameforums.lib.im.entity.response.LoginResponseMessage;
import com.netease.gameforums.net.ResponseException;
import com.netease.gameforums.net.entity.BaseResponseData;
import com.netease.gameforums.net.event.TokenExceptionManager;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public enum MessageReceiveBuffer {
    INSTANCE;

    private static final String TAG = "MessageReceiveBuffer";
    public static final int MAX_BUFFER_SIZE = 20;
    public static final long TIME_SPAN = 500;
    /**
     * Group key to the millisecond time of the last message that got a time marker; cleared on
     * logout and on role change.
     */
    protected static final ConcurrentHashMap<String, Long> sMsgTimeCacheMap = new ConcurrentHashMap<>();
    private Subject<IMessage> publisher;

    /**
     * Written by init, the logout and role listeners and login replies, and read from other
     * threads, hence volatile.
     */
    public volatile int loginStatus = 1;

    @SuppressLint("CheckResult")
    public void init() {
        loginStatus = LoginResponseMessage.LOGIN_IDLE;
        MessageSendQueue.INSTANCE.init();

        // Completing the old subject ends the previous pipeline; either branch then makes a
        // serialized subject, so put calls from several threads are delivered one at a time.
        if (publisher != null) {
            publisher.onComplete();
            publisher = io.reactivex.subjects.PublishSubject.<IMessage>create().toSerialized();
        }else {
            publisher = io.reactivex.subjects.PublishSubject.<IMessage>create().toSerialized();
        }
        // The previous subscription is dropped before the new one is made, so repeated init calls
        // keep a single pipeline.
        RxUtils.disposeQuietly(publisherDisposable);
        // Messages are grouped by getGroup() and each group is buffered for up to 500 ms or 20
        // items. For example, 25 messages of one group arriving within 500 ms are delivered as one
        // batch of 20 and then one of 5. Subscribed at once, on this thread: the subject keeps
        // nothing, so a message put before a deferred subscription (a login's reply) was lost.
        publisherDisposable =
                publisher
                        .toFlowable(BackpressureStrategy.BUFFER)
                        .groupBy(IMessage::getGroup)
                        .observeOn(Schedulers.computation())
                        .subscribe(group -> group.buffer(TIME_SPAN, TimeUnit.MILLISECONDS, MAX_BUFFER_SIZE)
                                .subscribe(messages -> {
                                    if (ToolUtil.isEmpty(messages)) return;
                                    handleMessage(group.getKey(), messages);
                                }), e -> {
                                    onHandleError(e);
                                });
        // A new account or role starts with idle login state and no time markers, so its first
        // message in each group gets a marker.
        LoginManager.INSTANCE.registerLogoutForever(account -> {
            loginStatus = LoginResponseMessage.LOGIN_IDLE;
            sMsgTimeCacheMap.clear();
        });
        LoginManager.INSTANCE.registerChangeRoleForever(role -> {
            loginStatus = LoginResponseMessage.LOGIN_IDLE;
            sMsgTimeCacheMap.clear();
        });
    }

    /**
     * 订阅者，进行消息的业务处理
     */
    Disposable publisherDisposable;

    /**
     * 监听到消息Publisher
     */
    public void put(IMessage message) {

        // Null messages are dropped here rather than sent into the stream.
        if (message != null) {
            publisher.onNext(message);
        }
    }

    private void handleMessage(String type, List<IMessage> messages) {
        if (ToolUtil.isEmpty(messages)) {
            return;
        }

        // A batch the send queue claims as results of its own requests is not processed further.
        if (MessageSendQueue.INSTANCE.onSendResults(type, messages)) {
            return;
        }

        // The group key of the batch chooses the branch; keys without a specific branch are saved
        // as chat.
        switch (IMMessageType.findType(type)) {
            case LOGIN:
                for (IMessage m : messages) {
                    if (m instanceof LoginResponseMessage) {
                        LoginResponseMessage msg = (LoginResponseMessage) m;
                        // With several login replies in one batch, the last one decides
                        // loginStatus.
                        loginStatus = msg.status;
                        switch (msg.status) {
                            case LoginResponseMessage.LOGIN_DUPLICATE:
                                NELog.i(TAG, "IM顶号！");
                                TokenExceptionManager.INSTANCE.getTokenExceptionNELiveData().post(new ResponseException(BaseResponseData.SESSION_TIMEOUT, "", null));
                                break;
                            case LoginResponseMessage.LOGIN_FAILED:
                            case LoginResponseMessage.LOGIN_SESSION_TIMEOUT:
                                TokenExceptionManager.INSTANCE.getTokenExceptionNELiveData().post(new ResponseException(BaseResponseData.TOKEN_TIMEOUT, "", null));
                                break;
                            case LoginResponseMessage.LOGIN_SUCCESS:
                                NELog.i(TAG, "IM登录成功！");
                                break;
                            default:
                                break;
                        }
                    }
                }
                // Login replies are dispatched whatever their status, after any token error has
                // been posted.
                dispatchToPublisher(type, messages);
                break;

            // These types are only dispatched, never stored.
            case FETCH_FRIEND_ONLINE_STATE:
            case HOT_TIMELINE:
            case CIRCLE:
            case CIRCLE_TIMELINE:
                dispatchToPublisher(type, messages);
                break;

            // Each ChatRoomMessage inside a wrapper is routed by its own type: meet and room
            // messages are only marked and dispatched, while union messages are stored first.
            case CHAT_ROOM_WRAPPER:
                for (IMessage m : messages) {
                    if (m instanceof ChatRoomWrapper) {
                        ChatRoomWrapper chatRoomSet = (ChatRoomWrapper) m;
                        List<ChatRoomMessage> list = chatRoomSet.content;
                        for (ChatRoomMessage item : list) {
                            switch (item.getMessageType()) {
                                case CHAT_ROOM_MEET:
                                    IMessage lastMeeMsg = ToolUtil.safeGetLast(item.content, null);
                                    // Only the last message of the list is marked, and only when
                                    // isInsertTime finds the group's gap large enough.
                                    if (lastMeeMsg != null && isInsertTime(item)) {
                                        ((BaseMessage) lastMeeMsg).showTime = true;
                                    }
                                    dispatchToPublisher("lbs", item.content);
                                    break;
                                case CHAT_ROOM:
                                    IMessage lastChatMsg = ToolUtil.safeGetLast(item.content, null);
                                    if (lastChatMsg != null && isInsertTime(item)) {
                                        ((BaseMessage) lastChatMsg).showTime = true;
                                    }
                                    dispatchToPublisher("default", item.content);
                                    break;
                                case CHAT_ROOM_UNION:
                                    // Union chat is dispatched only when saveChat succeeds.
                                    if (saveChat(item.getGroup(), item.content, false)) {
                                        dispatchToPublisher("club_chat", item.content);
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;


            // Offline sync holds lists keyed by group; each list is saved in offline mode and
            // dispatched under its own group key only if saving succeeds.
            case SYNC_OFFLINE_CHAT:
                for (IMessage m : messages) {
                    if (m instanceof SyncChatMsgResponse) {
                        SyncChatMsgResponse item = (SyncChatMsgResponse) m;
                        for (Map.Entry<String, List<IMessage>> entry : item.sortedMsgs.entrySet()) {
                            String group = entry.getKey();
                            List<IMessage> chats = entry.getValue();
                            if (saveChat(group, chats, true)) {
                                dispatchToPublisher(group, chats);
                            }
                        }
                    }
                }
                break;
            case SYNC_OFFLINE_CLUB_CHAT: {
                for (IMessage m : messages) {
                    if (m instanceof SyncClubChatMsgResponse) {
                        SyncClubChatMsgResponse item = (SyncClubChatMsgResponse) m;

                        // Offline club chat is always stored under the fixed club_chat group.
                        if (saveChat("club_chat", item.msgs, true)) {
                            dispatchToPublisher("club_chat", item.msgs);
                        }
                    }
                }
                break;
            }
            default:
                // Live chat is saved in non-offline mode, so markers come from isInsertTime.
                if (saveChat(type, messages, false)) {
                    dispatchToPublisher(type, messages);
                }
                break;

        }
    }

    /**
     * 将消息交给IMClient分发
     */
    public void dispatchToPublisher(String key, List<IMessage> messages) {
        IMClient.INSTANCE.dispatchMessages(Pair.create(key, messages));
    }

    /**
     * 某些聊天需要停留显示时长，当超出这个规定时长，则插入一个新的显示时的消息
     */
    protected boolean isInsertTime(IMessage message) {
        if (!(message instanceof BaseMessage)) {
            return false;
        }
        String group = message.getGroup();
        if (TextUtils.isEmpty(group))
            return false;
        // A group with no entry counts from 0, so its first message is marked.
        Long lastInsetTime = ToolUtil.cast(sMsgTimeCacheMap.get(group), Long.class, 0L);
        long newTime = TimeUtil.toMilliseconds(((BaseMessage) message).time);
        //十分钟
        long MSGTIME_SPAN = 10 * 60 * 1000L;

        if (newTime - lastInsetTime > MSGTIME_SPAN) {
            sMsgTimeCacheMap.put(group, newTime);
            return true;
        }
        return false;
    }

    /**
     * Ten minutes; the seconds form is used against message times in offline saving.
     */
    private static final long TIME_SPLIT = 10 * 60 * 1000L;
    private static final long TIME_SPLIT_SEC = TIME_SPLIT / 1000L;

    /**
     * Writes each storable message to the group's chat table, sets time markers, advances the
     * stored last message id and inserts a conversation row for the last message. Returns true
     * only when that conversation row insert does not return -1. Calls run one at a time, since
     * buffers of different groups may call in from different threads.
     */
    private synchronized boolean saveChat(String group, List<IMessage> messages, boolean isOFC) {
        ChatDbHelper db = DBManager.INSTANCE.getImDB();
        TableDao chatDao = db.getChatDao(group);

        long lastTime = 0;
        if (isOFC) {
            NELog.i("offline", group, ToolUtil.sizeOf(messages));
        }
        IMChatTable realMsg = null;
        IMChatTable chatTable = null;
        IMessage lastMsg = null;
        for (int i = 0; i < messages.size(); i++) {
            IMessage item = messages.get(i);
            // Messages that are not BaseMessage or have saveToDB unset are neither stored nor
            // counted as the last message.
            if (!(item instanceof BaseMessage) || !((BaseMessage) item).saveToDB) {
                continue;
            }
            chatTable = new IMChatTable();
            switch (item.getMessageType()) {
                case AUDIO:
                    chatTable.message = ((VoiceMessage) item).getTableMessage();
                    chatTable.showLastMessage = StringUtil.getString(R.string.im_message_voice);
                    break;
                case TEAM_INVITE: {
                    chatTable.message = ((TeamInviteMessage) item).getSaveChatMsg();
                    chatTable.showLastMessage = StringUtil.getString(R.string.im_message_team_invite);
                    RoleTable info = RoleManager.INSTANCE.getCurRole();
                    // With no current role, or a sender on the ignore list, the method returns
                    // false at once, so the rest of the batch is not stored and the caller
                    // dispatches nothing.
                    if (info == null || info.isInIgnoreTeamInvite(((TeamInviteMessage) item).fromRole.guid)) {
                        return false;
                    }
                    LiveDataBus.INSTANCE.getTeamInviteNELiveData().post((TeamInviteMessage) item);

                }
                break;
                case TEXT:
                    String msg = ((TextMessage) item).content;
                    chatTable.showLastMessage = chatTable.message = msg;
                    break;
                default:
                    break;
            }

            chatTable.fromId = ((BaseMessage) item).fromId;
            chatTable.toId = ((BaseMessage) item).toId;
            chatTable.status = 1;
            chatTable.time = ((BaseMessage) item).time;
            chatTable.messageType = item.getMessageType().getTypeInt();
            chatTable.roomType = ((BaseMessage) item).chatRoom;
            chatTable.msgId = ((BaseMessage) item).msgId;
            ((BaseMessage) item).localTableId = chatDao.insert(chatTable);
            if (isOFC) {
                // Offline marks use the raw time field with a 600 gap, starting from 0. For times
                // 1000, 1300 and 1700, the first is marked, 1300 is not (gap 300), and 1700 is
                // (gap 700 from 1000).
                long time = ((BaseMessage) item).time;
                if (time - lastTime > TIME_SPLIT_SEC) {
                    lastTime = time;
                    ((BaseMessage) item).showTime = true;
                    chatTable.status = 1;
                    //插入分组
                    toGroup(group, chatTable);
                }

                // The cache follows each offline message, so live messages after a sync are
                // compared with the newest synced time.
                sMsgTimeCacheMap.put(group, TimeUtil.toMilliseconds(((BaseMessage) item).time));
            } else if (isInsertTime(item)) {
                ((BaseMessage) item).showTime = true;
                // Only the last marked message of a live batch gets its group row, written after
                // the loop.
                realMsg = chatTable;
            }

            lastMsg = item;
        }

        if (realMsg != null) {
            realMsg.status = 1;
            toGroup(group, realMsg);
        }

        // chatTable stays null only when no message in the list was storable.
        if (chatTable == null) {
            NELog.e(TAG, group, "找不到最后一条消息，可能不是聊天类型");
            return false;
        }

        // The last stored message id is kept separately for club chat and for other chat.
        if (TextUtils.equals(group, "club_chat")) {
            db.getMsgIdDao().updateClubChatMsgId(((BaseMessage) lastMsg).msgId);
        } else {
            db.getMsgIdDao().updateChatMsgId(((BaseMessage) lastMsg).msgId);
        }
        // The conversation row summarizes the last stored message, with its group key as toId.
        TableDao dao = db.getMessageDao();
        IMMessageTable table = new IMMessageTable();
        table.lastMessage = chatTable.showLastMessage;
        table.toId = lastMsg.getGroup();
        table.fromId = chatTable.fromId;
        table.chatRoom = ((BaseMessage) lastMsg).chatRoom;
        table.time = chatTable.time;
        table.msgId = ((BaseMessage) lastMsg).msgId;
        long re;
        re = dao.insert(table);
        return re != -1;
    }

    private void onHandleError(Throwable e) {

    }


    /**
     * Inserts a time-marker row into the group table of type, pointing at the chat row's id. On
     * success, the row is dispatched wrapped in a message under the same key, so listeners learn
     * of the new marker; an empty type or null item returns false.
     */
    protected boolean toGroup(String type, IMChatTable item) {
        ChatDbHelper db = DBManager.INSTANCE.getImDB();
        if (TextUtils.isEmpty(type) || item == null) {
            return false;
        }
        boolean re = false;
        IMGroupTable table = new IMGroupTable();
        TableDao dao = db.getGroupDao(type);
        table.groupID = item.id;
        table.time = item.time;
        item.status = 1;
        re = (dao.insert(table) != -1);
        if (re) {
            AddMessageGroupTableWrapper chatTable = new AddMessageGroupTableWrapper();
            chatTable.content = table;
            List<IMessage> messages = new ArrayList<>();
            messages.add(chatTable);
            dispatchToPublisher(type, messages);

        }

        return re;
    }

    /**
     * After this, put fails until init runs again, since the subject is gone.
     */
    public void close() {
        RxUtils.disposeQuietly(publisherDisposable);

        if (publisher != null) {
            publisher.onComplete();
            publisher = null;
        }
        MessageSendQueue.INSTANCE.close();
    }
}
