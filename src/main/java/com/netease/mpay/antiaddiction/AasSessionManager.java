/*
 * Tracks the current game role and its play session, and turns role enters, timer ticks, timing
 * reports, quits and account rebinds into PlaySession events sent through one EventQueue. The live
 * session in currentEvent moves from ENTER (sent, not yet confirmed) to TIMING (after the server
 * answers the enter) to QUIT; the code enqueues or uploads currentEvent.copy() rather than the
 * live object, so it can keep editing its session. Server failures from every upload except those
 * with caller-supplied callbacks are routed to handleFailure, which maps the code to an ExitReason
 * and reports through the SessionCallback registered by setCallback. release drops the queue,
 * session and callback, so setCallback must run again before any callbacks fire.
 */
package com.netease.mpay.antiaddiction;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.antiaddiction.request.CodeResponse;
import com.netease.mpay.antiaddiction.request.EventResponse;

public class AasSessionManager implements PeriodicTimer.TickListener {

    /**
     * Last non-empty role name seen via enter or setRoleName; it is put into QUERY events built by
     * syncRealname and the rebind flow.
     */
    private String roleName;
    private EventQueue eventQueue = new EventQueue();

    /**
     * Receives every result and error; it is only set by the first setCallback after construction
     * or release.
     */
    private SessionCallback callback;

    private boolean registered;

    private RoleInfo currentRole;         // 由 enter 设置
    /**
     * The live session: null, or an ENTER, TIMING or QUIT PlaySession, replaced as the role
     * enters, reports time and quits.
     */
    private PlaySession currentEvent;

    /**
     * Runs the task at once on the calling thread, so state checks made just before the call still
     * hold inside it; a null task is skipped.
     */
    private void runSafely(@Nullable Runnable runnable) {
        if (null != runnable) {
            runnable.run();
        }
    }

    /**
     * True only for QUIT, TIMING or ENTER events whose extraCode and roleId both match
     * currentRole; with no event or no role, or any other event type, the result is false.
     */
    private boolean isSameRole(PlaySession event) {
        if (null == event || null == currentRole) {
            return false;
        }
        if (event.type == EventType.QUIT || event.type == EventType.TIMING || event.type == EventType.ENTER) {
            return event.extraCode == currentRole.extraCode && TextUtils.equals(event.roleId, currentRole.roleId);
        }
        return false;
    }

    // 以当前角色重新进入
    void reenter() {
        // currentRole may be null, in which case enter only clears currentRole and sends nothing.
        enter(currentRole);
    }

    /**
     * Timer tick: only while the session is TIMING, the elapsed time is written onto it and a
     * snapshot is enqueued; count is only logged and other states ignore ticks.
     */
    @Override
    public void onTick(int count, long time) {
        Logger.log("onDot >>> current queue is:" + (null != eventQueue ? eventQueue.toString() : "empty"));
        if (null != currentEvent && currentEvent.type == EventType.TIMING) {
            Logger.log("onDot >>> call and process " + count + " " + time, currentEvent, eventQueue);
            currentEvent.setOnlineTime(time);
            eventQueue.enqueue(currentEvent.copy());
        }
    }

    public void quit(final int quitReason, boolean shouldClearRoleInfo) {
        Logger.log("quit >>> call " + quitReason, currentEvent, currentRole);
        // Read before any state changes so the quit carries the time played up to this call.
        long quitPlayTime = PeriodicTimer.getInstance().getElapsedTime();
        // Only a session that was entered (ENTER) or is running (TIMING) can be quit; with no
        // session or a QUIT session nothing is sent.
        if (null != currentEvent && (currentEvent.type == EventType.TIMING || currentEvent.type == EventType.ENTER)) {
            // The role is only dropped when the caller asks and the session still belongs to it.
            if (shouldClearRoleInfo && isSameRole(currentEvent)) {
                Logger.log("clear current role in aas");
                currentRole = null;
            }
            currentEvent.setOnlineTime(quitPlayTime);
            runSafely(new Runnable() {
                @Override
                public void run() {
                    // 上传queue，以及时间
                    if (currentEvent.type == EventType.TIMING) {
                        currentEvent.type = EventType.QUIT;
                    } else {
                        currentEvent = new PlaySession(EventType.QUIT, currentEvent);
                        currentEvent.setOnlineTime(0);
                    }

                    currentEvent.setQuitReason(quitReason);
                    eventQueue.upload(currentEvent.copy(), new SerialTaskQueue.TaskCallback() {
                        @Override
                        public void onSuccess(PlaySession event, CodeResponse response) {
                            Logger.log("quit >>> onFinish", event, response);
                        }

                        @Override
                        public boolean onFailure(PlaySession event, int count, String reason) {
                            return handleFailure(event, count, reason);
                        }
                    });

                    // Cleared after the upload is queued, so a later failure of this upload is
                    // handled by handleFailure only for code 400 or if a newer session counts as
                    // the same session.
                    currentEvent = null;
                }
            });
        }
    }

    public void setCallback(SessionCallback callback) {
        // Only the first call takes effect until release clears registered; later calls keep the
        // first callback.
        if (!registered) {
            registered = true;
            this.callback = callback;
            // Starts an upload with no new event; successes are ignored and failures go to
            // handleFailure.
            eventQueue.upload(new SerialTaskQueue.TaskCallback() {
                @Override
                public void onSuccess(PlaySession event, CodeResponse response) {

                }

                @Override
                public boolean onFailure(PlaySession event, int count, String reason) {
                    return handleFailure(event, count, reason);
                }
            });
        }
    }

    public void enter(final RoleInfo role) {
        Logger.log("enter >>> call", role);
        // 计算上个当前时间
        long quitPlayTime = PeriodicTimer.getInstance().getElapsedTime();

        // The role is stored even when null or when it needs no real-name check; roleName is only
        // overwritten by a non-empty name.
        currentRole = role;
        if (null != role && !TextUtils.isEmpty(role.name)) {
            roleName = role.name;
        }
        // Only roles that need real-name checks start a session; for others the old session stays
        // as it was.
        if (null != currentRole && currentRole.needRealname) {
            // 处理正常登出，单次登录，单次结束
            if (null != currentEvent && currentEvent.type == EventType.TIMING) {
                currentEvent.type = EventType.QUIT;
                currentEvent.setOnlineTime(quitPlayTime);
                eventQueue.enqueue(currentEvent.copy());
            }

            currentEvent = null;

            runSafely(new Runnable() {
                @Override
                public void run() {
                    currentEvent = new PlaySession(EventType.ENTER, role);
                    eventQueue.upload(currentEvent.copy(), new SerialTaskQueue.TaskCallback() {
                        @Override
                        public void onSuccess(PlaySession event, CodeResponse response) {
                            Logger.log("enter >>> onFinish", response);
                            // isEntering and isSameRole guard against a quit or another enter
                            // arriving while this request was in flight: after a quit currentEvent
                            // is null, so no TIMING session is created for a role that already
                            // left.
                            if (null != response && isEntering() && isSameRole(event) && event.type == EventType.ENTER) {
                                // The confirmed enter turns into a TIMING session carrying the
                                // server's roleEnterSn and its serverNow as the last report time;
                                // timing later requires that roleEnterSn.
                                currentEvent = new PlaySession(EventType.TIMING, event);
                                currentEvent.setRoleEnterSn(((EventResponse) response).roleEnterSn);
                                currentEvent.setLastReportTime(((EventResponse) response).serverNow);

                                eventQueue.enqueue(currentEvent.copy());

                                callback.onAASEnterSuccess(currentEvent, (EventResponse) response);
                            }
                        }

                        @Override
                        public boolean onFailure(PlaySession event, int count, String reason) {
                            // Only failures of the ENTER event are handled; any other event type
                            // returns false, so it is left unhandled.
                            return event.type == EventType.ENTER && handleFailure(event, count, reason);
                        }
                    });
                }
            });
        }
    }

    public void setRoleName(String roleName) {
        if (!TextUtils.isEmpty(roleName)) {
            this.roleName = roleName;
        }
    }

    public void checkRealname(final String loginType, final String loginKey, final String roleKey, final String roleName, final SerialTaskQueue.TaskCallback callback) {
        Logger.log("onIsNeedRealname >>> call", loginType, loginKey, roleKey);
        runSafely(new Runnable() {
            @Override
            public void run() {
                // Results go straight to the caller's callback; handleFailure also ignores
                // IS_NEED_REALNAME events.
                eventQueue.upload(new PlaySession(EventType.IS_NEED_REALNAME, loginType, loginKey, roleKey, null, roleName), callback);
            }
        });
    }

    public void syncGameRoleStatusOnBind(final String bindLoginKey, final boolean checkedRealname, final boolean needRealname, final String roleId) {
        Logger.log("syncGameRoleStatusOnBind >>> call", bindLoginKey);
        // 计算上个当前时间
        final long quitPlayTime = PeriodicTimer.getInstance().getElapsedTime();

        // 处理正常登出，单次登录，单次结束
        // 当前没有session信息或角色信息，都不进行处理
        if (null == currentEvent || null == currentRole) {
            return;
        }

        runSafely(new Runnable() {
            @Override
            public void run() {
                // The class-wide lock covers only the decision and the queuing of the quit, not
                // the later upload callbacks.
                synchronized (AasSessionManager.class) {
                    // 如果一样，就不作处理
                    if (!currentEvent.extraInfo.equals(bindLoginKey)) {
                        if (currentEvent.type == EventType.TIMING) {
                            currentEvent.type = EventType.QUIT;
                            currentEvent.onlineTime = quitPlayTime;
                        } else {
                            currentEvent = new PlaySession(EventType.QUIT, currentEvent);
                            currentEvent.setOnlineTime(0);
                        }
                        // Quit reason 4 is used for a rebind; TIMING and ENTER sessions are turned
                        // into QUIT the same way quit does.
                        currentEvent.setQuitReason(4);

                        eventQueue.upload(currentEvent.copy(), new SerialTaskQueue.TaskCallback() {
                            @Override
                            public void onSuccess(PlaySession event, CodeResponse response) {
                                Logger.log("syncGameRoleStatusOnBind#quit >>> onFinish", event, response);
                                // 登出后，触发查询事件，并将新绑定的信息设置到当前角色上
                                // 查询中间，有可能遭遇了enter或者又一个bind
                                eventQueue.upload(new PlaySession(EventType.QUERY,
                                        currentRole.serverId, bindLoginKey, currentRole.uniqueKey, roleName, roleId), new SerialTaskQueue.TaskCallback() {
                                    @Override
                                    public void onSuccess(PlaySession event, CodeResponse response) {
                                        // 两次事件执行完毕后，开始设置相关数据，这里有可能被 quit 抢占，导致角色都不是预期的
                                        Logger.log("syncGameRoleStatusOnBind#query >>> onFinish", event, response);
                                        // The new binding is applied to currentRole only if no
                                        // enter is pending and the session still carries another
                                        // login key, so a newer enter is not overwritten.
                                        if (!isEntering() && !currentEvent.extraInfo.equals(bindLoginKey)) {
                                            currentRole.roleKey = bindLoginKey;
                                            currentRole.realnameChecked = checkedRealname;
                                            currentRole.needRealname = needRealname;
                                            callback.onAASEvent(event, response);
                                        }
                                    }

                                    @Override
                                    public boolean onFailure(PlaySession event, int count, String reason) {
                                        return handleFailure(event, count, reason);
                                    }
                                });
                            }

                            @Override
                            public boolean onFailure(PlaySession event, int count, String reason) {
                                return handleFailure(event, count, reason);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true when the failure was handled. RULE and IS_NEED_REALNAME events are never
     * handled; other events are handled when the code is 400 or the event belongs to the current
     * session. Example: a current-session event failing with 402 reports FORCE_REAL_NAME and
     * returns true, while the same code for an older session returns false.
     */
    public boolean handleFailure(PlaySession event, int code, String reason) {
        boolean handled = false;
        if (null != event && event.type != EventType.RULE && event.type != EventType.IS_NEED_REALNAME
                && (400 == code || null != currentEvent && currentEvent.isSameSession(event))) {
            // code is the second value from TaskCallback.onFailure; the numbers map to exit
            // reasons below, and any code not listed maps to NORMAL.
            switch (code) {
                case 100:
                    if (null != callback) {
                        callback.onAASError(event, ExitReason.USER_LOGOUT, reason);
                    }
                    break;
                case 200:
                    if (null != callback) {
                        callback.onAASError(event, ExitReason.STOP_AAS, reason);
                        // 在线时长清零后上传当前事件
                        if (null != currentEvent) {
                            currentEvent.setOnlineTime(0);
                            eventQueue.upload(currentEvent, null);
                        }
                    }
                    break;
                case 400: {
                    // 重置事件队列
                    currentEvent = null;
                    eventQueue.clearQueue();
                    String realnameJson = event.toJson();
                    Logger.log("Reset Event Queue!!!");

                    if (null != callback) {
                        callback.onRealnameResult(realnameJson);
                    }

                    // The error is only raised when the current role needs real-name checks;
                    // otherwise only the JSON result is sent.
                    if (null != callback && null != currentRole && currentRole.needRealname) {
                        callback.onAASError(event, ExitReason.NORMAL, reason);
                    }
                    break;
                }
                // Codes 401 and 403 to 406 all map to TIME_OUT_FOR_AAS; 402 is handled separately
                // below.
                case 401:
                case 403:
                case 404:
                case 405:
                case 406:
                    if (null != callback) {
                        callback.onAASError(event, ExitReason.TIME_OUT_FOR_AAS, reason);
                    }
                    break;
                case 402:
                    if (null != callback) {
                        callback.onAASError(event, ExitReason.FORCE_REAL_NAME, reason);
                    }
                    break;
                default:
                    if (null != callback) {
                        callback.onAASError(event, ExitReason.NORMAL, reason);
                    }
                    break;
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Applies the flags only when roleUnique equals currentRole.roleKey and returns whether they
     * were applied; with no role nothing changes.
     */
    public boolean updateRoleStatus(String roleUnique, boolean checkedRealname, boolean needRealname) {
        if (null != currentRole && TextUtils.equals(currentRole.roleKey, roleUnique)) {
            currentRole.needRealname = needRealname;
            currentRole.realnameChecked = checkedRealname;
            return true;
        }
        return false;
    }

    public void syncRealname(final String loginType, final String loginKey, String roleUnique, String roleId, final SerialTaskQueue.TaskCallback callback) {
        Logger.log("syncRealnameStatus >>> call", loginType, loginKey, roleUnique);
        runSafely(new Runnable() {
            @Override
            public void run() {
                // Uses the stored roleName field, not a name from the caller; the result goes to
                // the caller's callback.
                eventQueue.upload(new PlaySession(EventType.QUERY, loginType, loginKey, roleUnique, roleName, roleId), callback);
            }
        });
    }

    /**
     * True while an enter has been sent but the server has not yet answered it.
     */
    boolean isEntering() {
        return currentEvent != null && EventType.ENTER == currentEvent.type;
    }

    /**
     * True when there is no usable key, no role, a different key, or either flag differs. Example:
     * same key and realnameChecked, but needRealname true against a stored false, gives true.
     */
    public boolean isRoleStatusChanged(String roleUnique, boolean checkedRealname, boolean needRealname) {
        return TextUtils.isEmpty(roleUnique)
                || currentRole == null
                || !TextUtils.equals(roleUnique, currentRole.roleKey)
                || needRealname != currentRole.needRealname
                || checkedRealname != currentRole.realnameChecked;
    }

    public void timing() {
        Logger.log("timing >>> call");
        // A session only has a roleEnterSn after a confirmed enter, so timing does nothing before
        // the server answers an enter.
        if (null != currentEvent && !TextUtils.isEmpty(currentEvent.roleEnterSn)) {
            runSafely(new Runnable() {
                @Override
                public void run() {
                    long quitPlayTime = PeriodicTimer.getInstance().getElapsedTime();
                    currentEvent.setOnlineTime(quitPlayTime);
                    // The snapshot is uploaded before currentEvent is replaced, so it carries the
                    // time of the period that just ended.
                    eventQueue.upload(currentEvent.copy(), new SerialTaskQueue.TaskCallback() {
                        @Override
                        public void onSuccess(PlaySession event, CodeResponse response) {
                            Logger.log("timing >>> onFinish", response);
                            if (null != response && isSameRole(event) && event.type == EventType.TIMING) {
                                // By the time this runs, currentEvent is normally the new TIMING
                                // session created below, so the new roleEnterSn goes to it.
                                if (null != currentEvent) {
                                    currentEvent.setRoleEnterSn(((EventResponse) response).roleEnterSn);
                                }
                                callback.onAASTimingSuccess(event, (EventResponse) response);
                            }
                        }

                        @Override
                        public boolean onFailure(PlaySession event, int count, String reason) {
                            return handleFailure(event, count, reason);
                        }
                    });

                    // A new TIMING session starts at zero online time and is enqueued, and the
                    // timer is started again for the next period.
                    PlaySession newEvent = new PlaySession(EventType.TIMING, currentEvent);
                    newEvent.setOnlineTime(0);
                    eventQueue.enqueue(newEvent.copy());
                    currentEvent = newEvent;

                    PeriodicTimer.getInstance().start();
                }
            });
        }
    }

    public void onQuery() {
        Logger.log("onQuery >>> call");
        runSafely(new Runnable() {
            @Override
            public void run() {
                Logger.log("onQuery >>> init done, ready to execute");

                // Built from currentRole, which may be null at this point; only non-null responses
                // reach onAASEvent.
                PlaySession querySession = new PlaySession(EventType.QUERY, currentRole);
                eventQueue.upload(querySession, new SerialTaskQueue.TaskCallback() {
                    @Override
                    public void onSuccess(PlaySession event, CodeResponse response) {
                        Logger.log("onQuery >>> onFinish", response);
                        if (null != response) {
                            callback.onAASEvent(event, response);
                        }
                    }

                    @Override
                    public boolean onFailure(PlaySession event, int count, String reason) {
                        return handleFailure(event, count, reason);
                    }
                });
            }
        });
    }

    public boolean isLoginAllowed() {
        // With no role known, login is allowed; otherwise it depends on whether the role's
        // real-name check passed.
        return null == currentRole ? true : currentRole.realnameChecked; // 没有角色信息时直接允许
    }

    /**
     * After release the queue, role, session and callback are all gone, and registered is cleared
     * so the next setCallback registers again.
     */
    void release() {
        eventQueue.reset();
        eventQueue = null;

        reset();

        // callback要释放，等待重新注册
        callback = null;
        registered = false;
    }

    /**
     * Clears only the role and session; the queue and callback are kept.
     */
    void reset() {
        currentRole = null;
        currentEvent = null;
    }

    public boolean isAuthenticated() {
        // Requires a role whose real-name check passed and which needs real-name checks.
        return null != currentRole && currentRole.realnameChecked && currentRole.needRealname;
    }

    public interface SessionCallback {

        void onAASError(PlaySession event, ExitReason reason, String message);

        void onAASEvent(PlaySession event, CodeResponse response);

        void onAASEnterSuccess(PlaySession event, EventResponse response);

        void onRealnameResult(@Nullable String param);

        void onAASTimingSuccess(PlaySession event, EventResponse response);
    }

    /**
     * handleFailure picks these: 100 USER_LOGOUT, 200 STOP_AAS, 401 and 403 to 406
     * TIME_OUT_FOR_AAS, 402 FORCE_REAL_NAME, and 400 or any other code NORMAL.
     */
    public enum ExitReason {
        USER_LOGOUT,
        STOP_AAS,
        NORMAL,
        FORCE_REAL_NAME,
        TIME_OUT_FOR_AAS
    }

}
