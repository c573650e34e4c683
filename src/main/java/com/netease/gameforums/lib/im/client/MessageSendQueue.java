/*
 * Singleton that tracks outgoing IM messages until their send results arrive and persists outgoing
 * text and voice messages locally. send stores the message's chat and conversation rows, and it
 * queues the element in a per-type FIFO when a listener is attached. onSendResults later pops
 * elements in the same order as the result items, updates the stored send status and hands each
 * result to its listener. That happens either directly or, for listeners that ask for it, through
 * the LiveData created in init. Timeouts, role changes, logout and close fail or drop pending
 * elements. All queue mutations synchronize on INSTANCE.
 */
package com.netease.gameforums.lib.im.client;

import app.rx.RxUtils;
import app.core.lib.im.client.StringRes;
import app.db.helper.ChatDbHelper;
import db.dao.im.IMChatDao;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.gameforums.baselib.interfaces.Clearable;
import com.netease.gameforums.baselib.other.livedata.NELiveData;
import com.netease.gameforums.baselib.utils.FileUtil;
import com.netease.gameforums.baselib.utils.ObjectPoolUtil;
import com.netease.gameforums.baselib.utils.StringUtil;
import com.netease.gameforums.baselib.utils.ToolUtil;
import com.netease.gameforums.common.db.manager.DBManager;
import com.netease.gameforums.common.helper.AppFileHelper;
import com.netease.gameforums.common.im.BaseIMSendResponseListener;
import com.netease.gameforums.common.manager.account.ShareUserManager;
import com.netease.gameforums.common.manager.login.LoginManager;
import com.netease.gameforums.common.model.im.AddMessageTableWrapper;
import com.netease.gameforums.common.model.im.BaseMessage;
import com.netease.gameforums.common.model.im.IMMessageType;
import com.netease.gameforums.common.model.im.IMessage;
import com.netease.gameforums.common.model.im.TextMessage;
import com.netease.gameforums.common.model.im.VoiceMessage;
import com.netease.gameforums.common.model.table.chat.IMChatTable;
import com.netease.gameforums.common.model.table.msg.IMMessageTable;
import com.netease.gameforums.lib.im.entity.response.SendResultMessage;
import com.netease.gameforums.lib.im.exceptions.IMMessageException;

import io.reactivex.disposables.Disposable;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

enum MessageSendQueue {
    INSTANCE;

    /**
     * Each message type has its own FIFO; responses are matched to elements in send order. The
     * LinkedLists are guarded by this instance's lock.
     */
    private final ConcurrentHashMap<IMMessageType, LinkedList<QueueElement>> queueMap = new ConcurrentHashMap<>();
    /**
     * Created only in init, so init must run before any result whose listener wants main-thread
     * delivery is posted.
     */
    private NELiveData<SendTask> liveData;

    private synchronized void addToQueue(@NonNull QueueElement elem) {
        // Elements without a listener get the UNKNOW type; send never queues them, because it only
        // calls this when a listener exists.
        if (elem == null || elem.messageType == null) {
            return;
        }
        LinkedList<QueueElement> queue = getQueue(elem.messageType);
        // The get-then-put runs under this instance's lock, so one list exists per type.
        if (queue == null) {
            queue = new LinkedList<>();
            queueMap.put(elem.messageType, queue);
        }
        queue.addLast(elem);
    }

    /**
     * One pending send: the message, a softly held listener and an optional timeout timer. The
     * listener can be garbage collected, after which the element counts as destroyed.
     */
    static class QueueElement implements Clearable {

        QueueElement(IMessage msg, BaseIMSendResponseListener listener) {
            this.message = msg;
            this.listenerRef = new SoftReference<>(listener);
            // Without a listener, the timeout stays -1, so startTimeout arms no timer.
            this.timeout = listener == null ? -1 : listener.getTimeOut();
            this.messageType = listener == null ? IMMessageType.UNKNOW : listener.onBindReceiveMessageType();
        }

        boolean started;
        long timeout = -1;
        IMessage message;
        SoftReference<BaseIMSendResponseListener> listenerRef;
        Disposable timeOutDisposable;
        IMMessageType messageType;

        private void onSendTimeout() {
            fail(new IMMessageException(StringUtil.getString(StringRes.net_error_405) + message));
        }

        private void removeFromQueue() {
            LinkedList<QueueElement> queue = INSTANCE.getQueue(messageType);
            if (queue != null) {
                try {
                    synchronized (INSTANCE) {
                        queue.remove(this);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        public BaseIMSendResponseListener getListener() {
            return listenerRef == null ? null : listenerRef.get();
        }

        public void fail(IMMessageException e) {
            failAndMaybeRemove(e, true);
        }

        /**
         * cancelAll passes remove=false because it is iterating the same LinkedList, and removing
         * from it mid-iteration would throw ConcurrentModificationException.
         */
        public void failAndMaybeRemove(IMMessageException e, boolean remove) {
            if (remove) {
                removeFromQueue();
            }
            BaseIMSendResponseListener listener = getListener();
            if (listener != null && !isListenerDestroyed()) {
                listener.onError(e);
            }
            clearMemory();
        }

        /**
         * True both when the listener was collected or cleared and when it reports itself
         * destroyed.
         */
        boolean isListenerDestroyed() {
            return getListener() == null || getListener().isDestroy();
        }

        void cancel() {
            removeFromQueue();
            this.clearMemory();
        }

        protected void disposeTimer() {
            RxUtils.disposeQuietly(timeOutDisposable);
        }

        /**
         * Arms the timer at most once per element. A positive timeout schedules
         * SendTimeoutCallback. Otherwise the element is dropped only if clearMemory has already
         * nulled listenerRef, since the constructor always assigns a SoftReference.
         */
        void startTimeout() {
            if (started) {
                return;
            }
            started = true;
            RxUtils.disposeQuietly(timeOutDisposable);
            if (timeout > 0) {
                timeOutDisposable = RxUtils.delayCallback(timeout, new SendTimeoutCallback(this));
            } else if (listenerRef == null) { //真的没人等待？
                removeFromQueue();
                this.clearMemory();
            }
        }

        /**
         * Timer entry point; fails the element with the net_error_405 text plus the message,
         * removing it from its queue.
         */
        public void onTimeout(Long aLong) {
            this.onSendTimeout();
        }

        @Override
        public void clearMemory() {
            if (listenerRef != null) {
                listenerRef.clear();
            }
            listenerRef = null;
            message = null;
        }

        @Override
        public String toString() {
            return "QueueElement{" +
                    ", timeout=" + timeout +
                    ", what=" + message +
                    ", listener=" + listenerRef +
                    ", timeOutDisposable=" + timeOutDisposable +
                    ", messageType=" + messageType +
                    '}';
        }
    }

    /**
     * Pooled carrier that delivers one result to one element's listener, either on the calling
     * thread or through the LiveData observer.
     */
    static class SendTask {
        QueueElement queueElement;
        String typeName;
        IMessage message;
        IMMessageException error;

        /**
         * Cancels the pending timeout before notifying, so a late timer cannot report an error for
         * an answered send.
         */
        void deliver() {
            if (queueElement == null) {
                return;
            }
            queueElement.disposeTimer();
            BaseIMSendResponseListener listener = getListener();
            if (message != null && listener != null && !listener.isDestroy()) {
                if (error != null) {
                    listener.onError(error);
                } else if (listener.isMatch(message)) {
                    listener.onResponse(message);
                }
            }
            queueElement.removeFromQueue();
            reset();
        }

        void reset() {
            queueElement = null;
            message = null;
            error = null;
        }

        @Nullable
        BaseIMSendResponseListener getListener() {
            return queueElement == null ? null : queueElement.getListener();
        }

        boolean isCallInMainThread() {
            if (queueElement == null) {
                return false;
            }
            BaseIMSendResponseListener listener = queueElement.getListener();
            return listener != null && listener.callInMainThread();
        }
    }

    /**
     * The listener's main-thread preference is read when the task is posted; main-thread tasks are
     * delivered and pooled later by the observer set up in init.
     */
    private void postOrRecycle(SendTask task) {
        if (task == null) {
            return;
        }
        if (task.isCallInMainThread()) {
            liveData.postValue(task);
        } else {
            recycleSendTask(task);
        }

    }

    /**
     * Runs deliver before reset, because reset drops the element the delivery needs; only then
     * does the task go back to the pool.
     */
    private void recycleSendTask(SendTask task) {
        if (task == null) {
            return;
        }
        task.deliver();
        task.reset();
        ObjectPoolUtil.release(task);
    }

    public void close() {
        cancelAll();
    }

    @Nullable
    private LinkedList<QueueElement> getQueue(IMMessageType messageType) {
        return queueMap.get(messageType);
    }

    /**
     * Registers cancelAll for role changes and logout, so no pending listener outlives the account
     * it was sent for.
     */
    public void init() {
        liveData = new NELiveData<>();
        liveData.observeForever(task -> {
            recycleSendTask(task);
        });

        LoginManager.INSTANCE.registerChangeRoleForever(role -> cancelAll());
        LoginManager.INSTANCE.registerLogoutForever(o -> cancelAll());
    }

    /**
     * Fails every queued element with a "cancel" error, then empties each list and the map, so
     * results that arrive afterwards find no queue and are ignored.
     */
    private synchronized void cancelAll() {
        for (Map.Entry<IMMessageType, LinkedList<QueueElement>> entry : queueMap.entrySet()) {
            LinkedList<QueueElement> queue = entry.getValue();
            if (!ToolUtil.isEmpty(queue)) {
                for (QueueElement elem : queue) {
                    elem.failAndMaybeRemove(new IMMessageException("cancel"), false);
                }
                queue.clear();
            }
        }
        queueMap.clear();
    }

    /**
     * Returns true for a null element or message. Otherwise the return value is the local save
     * result for BaseMessage, and true for any other IMessage.
     */
    boolean send(QueueElement elem) {
        if (elem == null || elem.message == null) { //do nothing
            return true;
        }

        // Only sends with a listener wait for a result; the rest are never matched to responses.
        if (elem.getListener() != null) {
            addToQueue(elem);
        }

        if (elem.message != null) {
            elem.message.preSend();
        }

        if (elem.message instanceof BaseMessage) {
            return saveMessage((BaseMessage) elem.message);
        } else {
            return true;
        }
    }


    /**
     * Publishes the conversation row as a one-item AddMessageTableWrapper list under that
     * wrapper's type name, so subscribers can refresh before any database write of the row.
     */
    void dispatchLocalMessage(IMMessageTable table, IMessage message) {

        BaseMessage wrapper = new AddMessageTableWrapper(message);
        wrapper.content = table;

        List<IMessage> items = new ArrayList<>();
        items.add(wrapper);

        MessageReceiveBuffer.INSTANCE.dispatchToPublisher(wrapper.getMessageType().toString(), items);
    }

    protected synchronized boolean onSendResults(String packType, List<IMessage> items) {
        if (ToolUtil.isEmpty(items) || TextUtils.isEmpty(packType)) {
            return false;
        }
        // Results are matched purely by position: the nth item of packType's type answers the nth
        // queued element of that type.
        IMMessageType messageType = IMMessageType.findType(packType);
        LinkedList<QueueElement> queue = getQueue(messageType);
        if (ToolUtil.isEmpty(queue)) {
            return false;
        }

        try {
            for (IMessage item : items) {

                // 如果已被外面清空
                if (ToolUtil.isEmpty(queue)) {
                    return false;
                }

                // If there are more items than queued elements, the loop stops at the first item
                // without an element and returns false.
                QueueElement elem = queue.removeFirst();

                if (item instanceof SendResultMessage) {
                    BaseMessage message = ToolUtil.cast(elem.message, BaseMessage.class);
                    updateSendStatus(message, (SendResultMessage) item);
                }

                // The send status is updated before this check, so a result is stored even when no
                // listener is left to tell.
                if (elem.isListenerDestroyed()) {
                    elem.clearMemory();
                    elem.removeFromQueue();
                    continue;
                }

                // The pool supplies a recycled task or, failing that, the fresh one given here;
                // reset clears leftovers from earlier use.
                SendTask task = ObjectPoolUtil.obtain(SendTask.class, new SendTask());
                task.reset();
                task.message = item;
                task.typeName = packType;
                task.queueElement = elem;
                postOrRecycle(task);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rewrites the stored chat row with status 1 on success or 2 on failure and the server message
     * id. A non-zero id is also recorded for chatRoom 19 or 18.
     */
    private void updateSendStatus(BaseMessage message, SendResultMessage result) {
        if (message == null) {
            return;
        }
        ChatDbHelper imDB = DBManager.INSTANCE.getImDB();
        IMChatDao dao = imDB.getChatDao(message.getGroup());
        IMChatTable table = dao.getById(message.localTableId);
        if (table != null) {
            table.status = result.success ? 1 : 2;
            table.msgId = result.messageId;
            if (table.msgId != 0) {
                if (message.chatRoom == 19) {
                    imDB.getMsgIdDao().updateChatMsgId(result.messageId);
                } else if (message.chatRoom == 18) {
                    imDB.getMsgIdDao().updateClubChatMsgId(result.messageId);
                }
            }
            dao.insert(table);
        }
    }

    private static void fillChatTable(@NonNull IMChatTable table, @NonNull BaseMessage msg) {
        // localTableId is narrowed to int, and the row time is taken from the current clock for
        // every save.
        table.id = (int) msg.localTableId;
        table.fromId = msg.fromId;
        table.toId = msg.toId;
        table.status = msg.status == 0 ? 0 : msg.status;
        table.time = System.currentTimeMillis();
        table.messageType = msg.getMessageType().getTypeInt();
    }

    private void fillMessageTable(@NonNull IMMessageTable messageTable, @NonNull IMChatTable chatTable, @NonNull BaseMessage msg) {
        messageTable.toId = msg.getGroup();
        messageTable.chatRoom = msg.chatRoom;
        messageTable.time = chatTable.time;
        messageTable.toRole = ShareUserManager.INSTANCE.getUser(msg.toId);
        messageTable.lastMessage = chatTable.showLastMessage;
        messageTable.fromRole = msg.fromRole;
        messageTable.fromId = msg.fromId;
        // Filling also dispatches the row, so subscribers see it before saveTextMessage or
        // saveVoiceMessage inserts it into the message DAO.
        dispatchLocalMessage(messageTable, msg);
    }

    /**
     * @return true --- success
     */
    public boolean saveMessage(BaseMessage msg) {
        if (msg == null) {
            return false;
        }
        // Only TextMessage and VoiceMessage are stored; any other BaseMessage returns false, which
        // send passes back to its caller.
        boolean success = false;
        if (msg instanceof TextMessage) {
            success = saveTextMessage((TextMessage) msg);
        }
        if (msg instanceof VoiceMessage) {
            success = saveVoiceMessage((VoiceMessage) msg);
        }

        return success;

    }

    private boolean saveTextMessage(TextMessage msg) {
        boolean result = true;
        IMChatTable table = new IMChatTable();
        ChatDbHelper imDB = DBManager.INSTANCE.getImDB();
        fillChatTable(table, msg);
        table.message = msg.content;
        table.showLastMessage = msg.content;

        msg.time = table.time;
        msg.showTime = MessageReceiveBuffer.INSTANCE.isInsertTime(msg);

        // With saveToDB false, nothing is written and localTableId becomes -1, yet result stays
        // true and the row is still filled and dispatched below.
        long id = msg.saveToDB ? imDB.getChatDao(msg.getGroup()).insert(table) : -1;
        msg.localTableId = id;
        // An insert returning -1 while saving marks failure, and then no conversation row is built
        // or dispatched.
        if ((msg.saveToDB && id == -1)) {
            result = false;
        }

        if (result) {
            IMMessageTable messageTable = new IMMessageTable();
            fillMessageTable(messageTable, table, msg);
            if (msg.saveToDB) {
                result = imDB.getMessageDao().insert(messageTable) != -1;
            }

            // 往内存组插数据，提供给界面刷新
            if (msg.saveToDB && msg.showTime) {
                // When this branch runs, the toGroup return value replaces the earlier message-DAO
                // insert result as the method's result.
                result = MessageReceiveBuffer.INSTANCE.toGroup(messageTable.toId, table);
            }
        }

        return result;
    }

    private boolean saveVoiceMessage(VoiceMessage msg) {
        boolean result = true;
        IMChatTable table = new IMChatTable();
        // Set before fillChatTable, which leaves showLastMessage untouched, so the voice label
        // survives the fill.
        table.showLastMessage = StringUtil.getString(StringRes.im_message_voice);
        fillChatTable(table, msg);
        table.message = msg.getTableMessage();
        ChatDbHelper imDB = DBManager.INSTANCE.getImDB();

        msg.time = table.time;
        msg.showTime = MessageReceiveBuffer.INSTANCE.isInsertTime(msg);
        long id = msg.saveToDB ? imDB.getChatDao(msg.getGroup()).insert(table) : -1;
        msg.localTableId = id;
        // Proceeds unless the chat insert was requested and returned -1; unsaved voice messages
        // skip the file move and keep their original content path.
        if (!(msg.saveToDB && id == -1)) {
            if (msg.saveToDB) {
                String oldPath = msg.content;
                // The recorded file is moved into the sender's voice directory for the group and
                // named by the new row id, e.g. id 42 gives that directory plus "42".
                String newPath = AppFileHelper.getUserDirectory(table.fromId).getVoiceDirectory(msg.getGroup()) + id;
                String newName = String.valueOf(id);

                if (FileUtil.moveAndRenameFile(oldPath, newPath, newName)) {
                    msg.content = AppFileHelper.getUserDirectory(table.fromId).getVoiceDirectory(msg.getGroup()) + id;
                } else {
                    // A failed move returns false before any conversation row is built or
                    // dispatched.
                    return false;
                }
            }
            IMMessageTable messageTable = new IMMessageTable();
            fillMessageTable(messageTable, table, msg);
            if (msg.saveToDB) {
                result = imDB.getMessageDao().insert(messageTable) != -1;
            }
            if (msg.saveToDB && msg.showTime) {
                result = MessageReceiveBuffer.INSTANCE.toGroup(messageTable.toId, table);
            }
        } else {
            result = false;
        }
        return result;
    }
}
