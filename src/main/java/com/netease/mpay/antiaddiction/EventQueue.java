/*
 * Keeps a persisted queue of play-session events (enter, timing, quit) keyed by each session's key
 * and uploads them one by one through SerialTaskQueue. keys holds every stored key in order and is
 * what snapshot() writes to EventStore. pendingKeys holds keys not yet handed to the executor, and
 * events maps keys to sessions. enqueue and restoreEvents add entries, the upload methods drain
 * pendingKeys into dispatch, and each task's end calls pollEvent, so an event stays on disk until
 * its upload finishes or fails. initialize repairs stored events and sends them again with
 * successes not passed on.
 */
package com.netease.mpay.antiaddiction;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.request.CodeResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public class EventQueue {
    private SerialTaskQueue executor;
    private HashMap<String, PlaySession> events;
    /**
     * Keys waiting to be dispatched; keys below also keeps keys already dispatched until pollEvent
     * removes them.
     */
    final ArrayDeque<String> pendingKeys = new ArrayDeque<>();
    final ArrayList<String> keys = new ArrayList<>();

    public EventQueue() {
        events = new HashMap<>();
        executor = SerialTaskQueue.getInstance();
    }

    /**
     * Wraps the callback so the event leaves the store before the caller hears of it. ignoreEvent
     * hides successes, used for replays at startup, but failures are always passed on.
     */
    private void dispatch(final PlaySession event, final boolean ignoreEvent, final SerialTaskQueue.TaskCallback callback) {
        if (event != null) {
            SerialTaskQueue.TaskCallback wrapperListener = new SerialTaskQueue.TaskCallback() {
                @Override
                public void onSuccess(PlaySession session, CodeResponse response) {
                    Logger.log("left event >>> onFinish", response);
                    pollEvent(session);
                    // A null response means the event finished without a server reply, so nothing
                    // is passed on.
                    if (response != null && !ignoreEvent) {
                        if (callback != null) {
                            callback.onSuccess(session, response);
                        }
                    }
                }

                @Override
                public boolean onFailure(PlaySession session, int errorCode, String errorMsg) {
                    pollEvent(session);
                    if (callback != null) {
                        return callback.onFailure(session, errorCode, errorMsg);
                    }
                    return false;
                }
            };
            // A timing event with no online time is finished locally: it counts as a success with
            // a null response, so it is removed and nobody is called back.
            if (event.type == EventType.TIMING && event.onlineTime <= 0) {
                wrapperListener.onSuccess(event, null);
            } else {
                executor.execute(event, wrapperListener);
            }
        }
    }

    /**
     * Same replacement rule as enqueue for each event, then saves the whole snapshot once.
     */
    private void restoreEvents(ArrayList<PlaySession> _events) {
        synchronized (EventQueue.class) {
            if (_events == null || _events.isEmpty()) {
                return;
            }
            for (PlaySession _event : _events) {
                String key = _event.getKey();
                if (!TextUtils.isEmpty(key)) {
                    // Example: key k is still pending, so the old entry is dropped and the new one
                    // goes to the back; a key in keys but no longer pending is not removed first.
                    if (keys.contains(key) && pendingKeys.contains(key)) {
                        keys.remove(key);
                        pendingKeys.remove(key);
                        events.remove(key);
                    }
                    keys.add(key);
                    pendingKeys.offer(key);
                    events.put(key, _event);
                }
            }
            EventStore.saveEvents(snapshot());
        }
    }

    /**
     * Removes from keys and events only; the key already left pendingKeys when it was dispatched.
     * Returns the removed event or null.
     */
    private PlaySession pollEvent(PlaySession event) {
        PlaySession removed = null;
        if (event != null) {
            synchronized (EventQueue.class) {
                String key = event.getKey();
                if (!TextUtils.isEmpty(key)) {
                    keys.remove(key);
                    removed = events.remove(key);
                    Logger.log("poll from queue >>>", removed);
                    EventStore.saveEvents(snapshot());
                    Logger.log("poll queue >>> left data:" + toString());
                }
            }
        }
        return removed;
    }

    @Nullable
    public String clearQueue() {
        synchronized (EventQueue.class) {
            String str = toString();
            Logger.log("clear queue >>>");
            keys.clear();
            pendingKeys.clear();
            events.clear();
            executor.clear();
            EventStore.saveEvents(snapshot());
            return str;
        }
    }

    /**
     * Repairs stored events before replaying them. Only the first event may be ENTER; a later
     * ENTER ends the scan and drops the rest. Each stored QUIT gets quit reason 1. When the
     * session changes, or at the end, a trailing ENTER gets a synthetic QUIT with 0 online time
     * and a trailing TIMING turns into a QUIT with reason 1. Example: [ENTER s1, TIMING s1]
     * becomes [ENTER s1, QUIT s1].
     */
    public void initialize(final SerialTaskQueue.TaskCallback callback) {
        Logger.log("EventQueue init");
        ArrayList<PlaySession>  _events = EventStore.loadEvents();
        ArrayList<PlaySession> compatibleList = new ArrayList<>();
        PlaySession tempEvent = null;
        for (PlaySession event2 : _events) {
            if (event2.type == EventType.ENTER && tempEvent != null) {
                // 异常数据, 数据结构只允许在一次ENTER保存事件
                break;
            }
            if (event2.type == EventType.QUIT) {
                event2.setQuitReason(1);
            }
            if (tempEvent != null) {
                if (!tempEvent.isSameSession(event2)) {
                    if (tempEvent.type == EventType.ENTER) {
                        // 历史数据补数策略, ENTER历史补QUIT, 可补为缺失场景
                        PlaySession quit2 = new PlaySession(EventType.QUIT, tempEvent);
                        quit2.setOnlineTime(0L);
                        compatibleList.add(quit2);
                    } else if (tempEvent.type == EventType.TIMING) {
                        // 历史数据补数策略, TIMING历史转化为QUIT, 可算作异常场景
                        compatibleList.remove(tempEvent);
                        tempEvent.type = EventType.QUIT;
                        tempEvent.setQuitReason(1);
                        compatibleList.add(tempEvent);
                    }
                }
            }
            compatibleList.add(event2);
            tempEvent = event2;
        }
        if (tempEvent != null) {
            if (tempEvent.type == EventType.ENTER) {
                // 历史数据补数策略, ENTER历史补QUIT, 可补为缺失场景
                PlaySession quit2 = new PlaySession(EventType.QUIT, tempEvent);
                quit2.setOnlineTime(0L);
                compatibleList.add(quit2);
            } else if (tempEvent.type == EventType.TIMING) {
                // 历史数据补数策略, TIMING历史转化为QUIT, 可算作异常场景
                compatibleList.remove(tempEvent);
                tempEvent.type = EventType.QUIT;
                tempEvent.setQuitReason(1);
                compatibleList.add(tempEvent);
            }
        }
        // Stores the repaired list, replacing what was loaded.
        restoreEvents(compatibleList);
        // Dispatches every restored event with ignoreEvent true.
        while (true) {
            String queueKey = pendingKeys.poll();
            if (TextUtils.isEmpty(queueKey)) {
                return;
            }
            PlaySession queueEvent = events.get(queueKey);
            if (queueEvent != null) {
                dispatch(queueEvent, true, callback);
            }
        }
    }

    public void enqueue(PlaySession event) {
        // Null events and events with an empty key are ignored; every accepted add is saved at
        // once.
        synchronized (EventQueue.class) {
            if (event == null) {
                return;
            }
            String key = event.getKey();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (keys.contains(key) && pendingKeys.contains(key)) {
                keys.remove(key);
                pendingKeys.remove(key);
                events.remove(key);
            }
            Logger.log("offer queue >>>", event);
            keys.add(key);
            pendingKeys.offer(key);
            events.put(key, event);
            EventStore.saveEvents(snapshot());
            Logger.log("offer queue >>> left data:" + toString());
        }
    }

    /**
     * Session events are stored first, and then the whole pending backlog, older events included,
     * is sent in order. Other types skip storage and go straight to the executor with the callback
     * passed on unchanged.
     */
    public void upload(final PlaySession event, final SerialTaskQueue.TaskCallback callback) {
        Logger.log("upload queue >>>", event);
        if (event != null) {
            if (event.type == EventType.TIMING || event.type == EventType.QUIT || event.type == EventType.ENTER) {
                enqueue(event);
                while (true) {
                    String key = pendingKeys.poll();
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    PlaySession _event = events.get(key);
                    if (_event != null) {
                        dispatch(_event, false, callback);
                    }
                }
            } else {
                executor.execute(event, new SerialTaskQueue.TaskCallback() {
                    @Override
                    public void onSuccess(PlaySession session, CodeResponse response) {
                        if (callback != null) {
                            callback.onSuccess(session, response);
                        }
                    }

                    @Override
                    public boolean onFailure(PlaySession session, int errorCode, String errorMsg) {
                        if (callback != null) {
                            return callback.onFailure(session, errorCode, errorMsg);
                        }
                        return false;
                    }
                });
            }
        }
    }

    /** Sends the stored play events that are still waiting. */
    public void upload(final SerialTaskQueue.TaskCallback callback) {
        // Same drain as in initialize, but successes reach the callback.
        while (true) {
            String key = pendingKeys.poll();
            if (TextUtils.isEmpty(key)) {
                return;
            }
            PlaySession event = events.get(key);
            if (event != null) {
                dispatch(event, false, callback);
            }
        }
    }

    /**
     * Lists stored events in key order, skipping keys without an event; the methods here call it
     * while holding the EventQueue.class lock.
     */
    public ArrayList<PlaySession> snapshot() {
        ArrayList<PlaySession> values = new ArrayList<>();
        for (String key : keys) {
            PlaySession event = events.get(key);
            if (event != null) {
                values.add(event);
            }
        }
        return values;
    }

    /**
     * Unlike clearQueue, saves nothing, so the events on disk stay and return with the next
     * initialize.
     */
    public void reset() {
        executor.clear();
        pendingKeys.clear();
        keys.clear();
        events.clear();
    }

    @Override
    public String toString() {
        return new StringBuffer().append("ALL:").append(keys.toString()).append(",cache")
                .append(pendingKeys.toString()).append(",size=").append(events.size()).toString();
    }
}
