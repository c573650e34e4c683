/*
 * Runs one singleton that times a role's play session against a remote service and turns the
 * results into host callbacks and dialogs. The host calls init(Application) and start(...) once,
 * then enterRole; the session manager reports back through the SessionCallback methods, and the
 * success paths report remaining seconds through onTick and schedule work on the shared
 * TimerScheduler. That work is the next timing request, the expiry at zero seconds and the
 * countdown toast and float view. When time runs out, an error arrives or the app stays in the
 * background too long, the session is quit, every scheduled task is cancelled and a dialog or
 * realname check is shown. Dialogs requested while the start activity is paused are held in
 * MethodCache and replayed when it resumes.
 */
package com.netease.mpay.antiaddiction;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.antiaddiction.request.AasQueryResult;
import com.netease.mpay.antiaddiction.request.CodeResponse;
import com.netease.mpay.antiaddiction.request.EventResponse;
import com.netease.mpay.antiaddiction.request.RealnameResponse;
import com.netease.mpay.antiaddiction.ui.AlertDialogHelper;
import com.netease.mpay.antiaddiction.ui.CountdownFloatView;
import com.netease.mpay.antiaddiction.ui.CountdownToast;

public class AntiAddictionManager implements AasSessionManager.SessionCallback, ActivityMonitor.ForegroundListener {
    /**
     * Created lazily under the class lock; release() sets it back to null so the next
     * getInstance() builds a fresh manager that needs start() again.
     */
    private static AntiAddictionManager instance = null;

    private Activity activity;
    /**
     * Set by the delayed background-quit task on the scheduler thread and read in onForeground, so
     * it is volatile.
     */
    private volatile boolean pausedByBackground;
    /**
     * showRealnameDialog does nothing while this is null.
     */
    private Callback2 realnameCallback;
    /**
     * Host listener; several paths call it without a null check, so start() must have run before
     * enterRole or any session callback.
     */
    private AasListener callback;

    private boolean initialized = false;
    /**
     * Text shared by the quit, logout and no-time-left dialogs, taken from server responses or
     * error messages; empty falls back to a resource string or a config field at each use.
     */
    private String tipMessage;
    /**
     * Starts true and is set false only in enterRole, after all its checks pass; onAASEvent case 1
     * and release() set it back to true, and most UI paths return early while it is true.
     */
    private boolean disabled = true;

    private CountdownToast countdownView;
    /**
     * Keeps the countdown toast to one showing per timing cycle; stopTiming resets it.
     */
    private boolean timingDialogShown = false;

    /**
     * Set by showGuideDialog and consumed once by showNoTimeLeftDialog; start() and stopTiming
     * clear it.
     */
    private volatile boolean noTimeLeftPending;

    /**
     * Tags used on this scheduler: "1" background quit, "2" next timing request, "3" float view
     * refresh, "4" expiry, "5" countdown toast; "6" is handed to PeriodicTimer. Scheduling with
     * cancelExisting true replaces the pending task with the same tag.
     */
    private TimerScheduler scheduler = new TimerScheduler();
    private CountdownFloatView countdownDialog;

    private SdkConfig2 config=new SdkConfig2();
    private AasSessionManager aasClient = new AasSessionManager();
    private BlockManager roleEventHandler = new BlockManager();
    private MethodCache methodCache = new MethodCache();
    /**
     * Set by onAASError and cleared by start, enterRole and onAASEvent cases 0 and 2; while it is
     * set, foreground and background changes are ignored.
     */
    private boolean aasError;

    private AntiAddictionManager() {
    }

    public static AntiAddictionManager getInstance() {
        synchronized (AntiAddictionManager.class) {
            if (instance == null) {
                instance = new AntiAddictionManager();
            }
        }
        return instance;
    }

    /**
     * Ends the server session first, then cancels every scheduled task and hides the float view.
     * Callers pass 2 when time has run out, 7 after the background timeout, 8 after a realname
     * status change, or the host's reason from roleQuit.
     */
    private void quit(int reason, boolean logout) {
        aasClient.quit(reason, logout);
        stopTiming();
    }

    /**
     * Static and independent of start(); it must run with the Application so ActivityMonitor can
     * deliver the foreground and background events this class listens for.
     */
    public static void init(Application application) {
        ActivityMonitor.register(application);
        EventStore.init(application);
    }

    /**
     * Shows the float view only when the session manager reports that login is not allowed;
     * otherwise it does nothing.
     */
    private void startCountdown(final EventResponse event) {
        if (!aasClient.isLoginAllowed()) {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each tick derives the remaining time from elapsedRealtime instead of
                    // decrementing, so late or skipped ticks cause no drift. Example: 100 seconds
                    // left and 7.5 s elapsed gives 7 s by integer division, and the view shows 93;
                    // the result is clamped at 0.
                    final long leftSeconds = event.onlineTimeLeft;
                    final long startTime = SystemClock.elapsedRealtime();
                    countdownDialog.start(leftSeconds);
                    // Refreshes every 3 seconds under tag "3"; cancelExisting replaces a refresh
                    // loop left from an earlier response.
                    scheduler.scheduleRepeating(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final long timeElapsed = (SystemClock.elapsedRealtime() - startTime) / DateUtils.SECOND_IN_MILLIS;
                                        long timeLeft = leftSeconds - timeElapsed;
                                        countdownDialog.updateTime(timeLeft <= 0 ? 0 : timeLeft);
                                    }
                                });
                            }
                        }
                    }, 3, "3", true);
                }
            });
        }
    }

    /**
     * A forced result opens the mandatory realname dialog at once. Otherwise a two-button guide is
     * shown under a GUIDE_REALNAME_DIALOG block: verify opens the optional dialog, and skip
     * revokes the block for this token. A null or empty message falls back to config.userName in
     * the forced case and to config.userId in the optional case.
     */
    private void showRealnameGuide(final String userToken, final boolean forceRealname, final String message) {
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (forceRealname) {
                        showRealnameDialog(true, TextUtils.isEmpty(message) ? config.userName : message, true);
                    } else {
                        roleEventHandler.setBlock(new BlockManager.BlockSource(BlockManager.BlockReason.GUIDE_REALNAME_DIALOG, message));
                        String negative = activity.getString(R.string.netease_mpay__anti_addiction_skip);
                        String positive = activity.getString(R.string.netease_mpay__anti_addiction_verify);
                        String title = activity.getString(R.string.netease_mpay__anti_addiction_realname_guide_title);
                        final String guideMessage = TextUtils.isEmpty(message) ? config.userId : message;
                        AlertDialogHelper.showDialogWithListeners(activity, title, guideMessage,
                                positive,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // Passes checkExisted false, so
                                        // roleEventHandler.shouldBlockRealName is not consulted
                                        // before opening the dialog.
                                        showRealnameDialog(false, guideMessage, false);
                                    }
                                },
                                negative,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        roleEventHandler.revokeModule(userToken, false, true);
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Only one toast per timing cycle, and never while disabled or before start() has given an
     * activity.
     */
    private void scheduleCountdownDialog(final EventResponse event) {
        if (!disabled && !timingDialogShown && activity != null) {
            activity.runOnUiThread(new Runnable() {
                private void showCountdown(final long leftSeconds) {
                    String text = event.onlineMsg;
                    countdownView.setLeftSeconds(leftSeconds);
                    countdownView.setListener(new CountdownToast.ToastListener() {
                        @Override
                        public void onCountdownFinished() {
                            // When the toast reaches zero, the optional realname dialog opens,
                            // subject to the usual block check.
                            showRealnameDialog(false, config.userId, true);
                        }
                    });
                    countdownView.showToast(text,0,ViewUtils.Dimension.dpToPx(activity, 40.0F));

                    // Set on the UI thread once the toast is up; later responses in the same cycle
                    // skip the toast until stopTiming clears this.
                    timingDialogShown = true;
                }

                @Override
                public void run() {
                    final long leftSeconds = event.onlineTimeLeft;
                    // 15 * MINUTE_IN_MILLIS / SECOND_IN_MILLIS is 900 seconds. Below that, the
                    // toast appears after 5 s and starts at leftSeconds - 5 so it matches the real
                    // remaining time; zero or negative time shows no toast.
                    if (leftSeconds > 0 && leftSeconds < 15 * DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCountdown(leftSeconds - 5);
                                        }
                                    });
                                }
                            }
                        }, 5, "5", true);
                    } else if (leftSeconds >= 15 * DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS) {
                        scheduler.schedule(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCountdown(14 * 60 + 59);
                                        }
                                    });
                                }
                            }
                        }, leftSeconds - (14 * 60 + 59), "5", true);
                    }

                }
            });
        }
    }

    /**
     * Sets up the two timers that end a cycle: tag "4" fires when the allowance runs out, and tag
     * "2" fires after the server's timing interval to send the next report. Each
     * onAASTimingSuccess comes back here, and cancelExisting replaces both pending tasks.
     */
    private void scheduleNextTiming(final PlaySession session, final EventResponse event) {
        Logger.debug("scheduleNextTiming: " + event.getTimingInterval(), session);

        // Runs before the scheduler calls below; it posts to the UI thread and only touches the
        // "3" and "5" tasks, not "2" or "4".
        scheduleCountdownDialog(event);
        startCountdown(event);

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                PeriodicTimer.getInstance().stop();
                PeriodicTimer.getInstance().setElapsedSeconds(event.onlineTimeLeft);
                // quit runs before checkNoTimeLeft because quit's stopTiming clears
                // noTimeLeftPending; in the other order, the flag that showGuideDialog just set
                // would be wiped. quit's cancelAll also stops the "2" timing task from firing.
                quit(2, false);
                checkNoTimeLeft();
            }
        }, event.onlineTimeLeft, "4", true);
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.debug("scheduleNextTiming reach", session);
                PeriodicTimer.getInstance().stop();
                // The PeriodicTimer is stopped and given the full interval as elapsed time before
                // aasClient.timing() sends the report.
                PeriodicTimer.getInstance().setElapsedSeconds(event.getTimingInterval());
                aasClient.timing();
            }
        }, event.getTimingInterval(), "2", true);
    }

    /**
     * Used on every quit, error, bind and release. cancelAll also records a reset time, so tasks
     * already taken off the queue skip their work. Clearing both flags lets the next cycle show
     * its toast and guide again.
     */
    private void stopTiming() {
        PeriodicTimer.getInstance().stop();
        if (scheduler != null) {
            scheduler.cancelAll();
        }

        if (countdownDialog != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdownDialog.hide();
                }
            });
        }
        timingDialogShown = false;
        noTimeLeftPending = false;
    }

    private void showLogoutDialog() {
        // While the start activity is paused, blockDialog stores code 1003, and MethodCache
        // replays this method on resume.
        final int methodType = 1003;
        if (!methodCache.blockDialog(methodType) && activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogHelper.showDialog(activity, activity.getString(R.string.netease_mpay__anti_addiction_tip),
                            tipMessage, activity.getString(R.string.netease_mpay__anti_addiction_iknow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Acknowledging the logout notice finishes the host flow.
                                    callback.onComplete();
                                }
                            });
                }
            });
    }

    private void showQuitDialog() {
        // Code 1001 is deferred while paused, in the same way as the logout dialog.
        final int methodType = 1001;
        if (!methodCache.blockDialog(methodType) && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogHelper.showDialog(activity, activity.getString(R.string.netease_mpay__anti_addiction_tip),
                            tipMessage, activity.getString(R.string.netease_mpay__anti_addiction_quit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.onComplete();
                                }
                            });
                }
            });
        }
    }

    /* ********************* app lifecycle calls ********************* */

    public void roleQuit(int reason) {
        // isStatusOk() being true means the service is off ("aas is closed"), and nothing is
        // reset.
        Logger.debug("Enter roleQuit " + reason);
        if (config.isStatusOk()) {
            Logger.debug("aas is closed");
            return;
        }

        // Block state is reset even when the role was never enabled; the session is quit with
        // logout true and any deferred dialog is dropped only for an enabled role with a main
        // host.
        roleEventHandler.reset();
        if (!config.hasMainHost() || disabled) {
            return;
        }

        quit(reason, true);
        methodCache.clear();
    }

    /* ********************* app config ********************* */

    public void setStatusFlags(int stateResult, int mode) {
        // config.mode is read by queryNeedRealname, which returns without doing anything when mode
        // is 0.
        config.setStatusAndMode(stateResult, mode);
    }

    public void setConfig(int authType, int authSubType, int level, int count) {
        config.authType=authType;
        config.authSubType=authSubType;
        config.level=level;
        config.count =count;
        // The float view exists only after start(), so values set earlier are picked up when it is
        // next refreshed.
        if (countdownDialog != null) {
            countdownDialog.refresh();
        }
    }

    public void setDebugFlag(boolean debugEnvironment) {
        // config.enabled is what checkNoTimeLeft tests to choose between the guide path and the
        // forced dialog.
        config.enabled =debugEnvironment;
    }

    /* ********************* life cycle callback ********************* */

    @Override
    public void onForeground(Activity activity) {
        // If the 60 s background task already quit the session, it is re-entered; otherwise the
        // pending quit (tag "1") is cancelled and the session simply continues.
        if (disabled || aasError) return;

        Logger.debug("onForeground");
        if (pausedByBackground) {
            aasClient.reenter();
            pausedByBackground = false;
        } else {
            scheduler.cancelByTag("1");
        }
    }

    @Override
    public void onBackground(Activity activity) {
        if (disabled || aasError) return;

        Logger.debug("onBackground，no quit ");
        // Backgrounding does not stop timing at once; only after 60 s away does the session quit
        // with reason 7. A repeated background event restarts the 60 s wait because of
        // cancelExisting.
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                Logger.debug("onBackground， quit !");
                pausedByBackground = true;
                quit(7, false);
            }
        }, 60L, "1", true);
    }

    public void onActivityResumed(Activity activity) {
        // Only the activity given to start() counts. Resuming it first replays any deferred
        // dialog, then restores the recorded block.
        if (activity == this.activity) {
            methodCache.onResume();
            roleEventHandler.restoreBlock();
        }
    }

    public void onActivityPaused(Activity activity) {
        if (activity == this.activity) {
            methodCache.onPause();
        }
    }
    /* ********************* AAS calls ********************* */

    public synchronized void start(@NonNull Activity activity,
                                      @NonNull String mainHostUrl,
                                      @NonNull String aasUrl,
                                      @NonNull String collectUrl,
                                      @NonNull String realnameUrl,
                                      @NonNull String instantTimeUrl,
                                      @Nullable String stageRealnameUrl,
                                      @NonNull AasListener listener) {
        // Runs once per lifetime; later calls before release() are ignored, even with a different
        // activity or different URLs.
        if (!initialized) {
            if (aasClient == null) {
                aasClient = new AasSessionManager();
            }

            initialized = true;
            // Clears state left from a previous run, because release() does not reset these two
            // fields.
            noTimeLeftPending = false;
            aasError = false;

            this.activity = activity;
            config.updateUrls(mainHostUrl, aasUrl, collectUrl, realnameUrl, instantTimeUrl, stageRealnameUrl);
            config.fillAccount(activity.getString(R.string.netease_mpay__anti_addiction_realname_verify_optional_msg),
                    activity.getString(R.string.netease_mpay__anti_addiction_realname_verify_force_msg));

            callback = listener;
            aasClient.setCallback(this);
            // PeriodicTimer shares this scheduler and reports to aasClient, with period 10 and tag
            // "6"; scheduleNextTiming and the enter and timing callbacks stop and start it.
            PeriodicTimer.getInstance().configure(scheduler, 10, aasClient, "6");

            countdownView = new CountdownToast(activity);
            countdownDialog = new CountdownFloatView(activity);
            countdownDialog.setListener(new CountdownFloatView.CountdownListener() {
                @Override
                public void onRealNameClick() {
                    showRealnameDialog(false, config.userId, true);
                }
            });
            // Registered last, so foreground and background events arrive only once the views and
            // callbacks exist.
            ActivityMonitor.addListener(this);
        }
    }

    public SdkConfig2 getConfig() {
        return config;
    }

    public void enterRole(RoleInfo roleContext) {
        // The error flag is cleared even on the ignore path, so foreground handling resumes.
        aasError = false;
        if (roleContext == null || !roleContext.aasEnabled || config.isStatusOk() || !config.hasMainHost()) {
            Logger.debug("roleEnter ignore");
            // Integer.MAX_VALUE with false tells the host no limit applies; callback must already
            // be set by start().
            callback.onTick(false, Integer.MAX_VALUE);
            return;
        }

        // A blocked enter is recorded by roleEventHandler and returns here without contacting the
        // server.
        if (roleEventHandler.shouldBlockWithRecord(BlockManager.OperationType.ROLE_ENTER, roleContext)) {
            return;
        }

        // Always false at this point, because a role with aasEnabled false returned above.
        disabled = !roleContext.aasEnabled;
        aasClient.enter(roleContext);
    }

    public synchronized void syncRoleStatusOnBind(@Nullable String userToken, boolean authenticated, boolean needAlert, String alertMessage) {
        Logger.debug("Enter syncRoleStatusOnBind ");
        if (config.isStatusOk()) {
            Logger.debug("aas is closed");
            return;
        }
        // Timers, blocks and deferred dialogs are cleared before the early returns, so a bind
        // always starts from a clean state.
        stopTiming();
        roleEventHandler.reset();
        methodCache.clear();
        if (!config.hasMainHost() || disabled) {
            return;
        }

        aasClient.syncGameRoleStatusOnBind(userToken, authenticated, needAlert, alertMessage);
    }

    public void queryNeedRealname(final String userToken, final String alertMessage) {
        // Mode 0 skips the realname query entirely.
        switch (config.mode){
            case 0:
                return;
        }

        // The block is set before the request, so role operations that arrive while it is in
        // flight can be held.
        roleEventHandler.setBlock(new BlockManager.BlockSource(BlockManager.BlockReason.QUERY_NEED_REALNAME, null));
        aasClient.checkRealname(config.roleId, userToken, config.loginKey, alertMessage, new SerialTaskQueue.TaskCallback() {

            private void handleResult(RealnameResponse result) {
                if (result != null) {
                    showRealnameGuide(userToken, result.forceRealname, result.message);
                } else {
                    showRealnameGuide(userToken, false, null);
                }
            }

            @Override
            public void onSuccess(PlaySession session, CodeResponse result) {
                Logger.debug("queryNeedRealname finish", result);
                // A null result or one of another type is treated as a failure: the guide is
                // optional and its text falls back to config.userId.
                handleResult(result == null || !(result instanceof RealnameResponse) ? null : (RealnameResponse) result);
            }

            @Override
            public boolean onFailure(PlaySession session, int code, String message) {
                Logger.debug("queryNeedRealname error " + code + ", " + message, session);
                handleResult(null);
                return false;
            }
        });
    }

    /* ********************* CB calls ********************* */

    public void setRoleValue(String appId, String goodsId) {
        config.setAccount(appId, goodsId);
    }

    public String getRoleName()
    {
        return config.getAppId();
    }

    public String getRoleId()
    {
        return config.getToken();

    }

    public void setRoleName(String mainHostUrl) {
        config.setMainHost(mainHostUrl);
    }

    public void setRoleTag(String userToken) {
        aasClient.setRoleName(userToken);
    }

    public void updateRealnameStatus(@Nullable String userToken, String roleId, boolean notify, boolean lockout, final boolean adult, final boolean authenticated) {
        Logger.debug(String.format("updateRealnameStatus : %b, %b", adult, authenticated));
        // An update with notify false for a non-adult is dropped, leaving any forced realname flow
        // in place.
        if (!notify && !adult) {
            Logger.debug("force realname present, ignore the guide realname result");
            return;
        }
        if (config.isStatusOk()) {
            Logger.debug("aas is closed");
            roleEventHandler.reset();
            methodCache.clear();
            return;
        }

        // Change detection must run before updateRoleStatus, because after the update the stored
        // status already matches the new values.
        boolean statusChanged = aasClient.isRoleStatusChanged(userToken, adult, authenticated);
        boolean updated = aasClient.updateRoleStatus(userToken, adult, authenticated);
        // An empty token or a locked-out minor ends the flow: if the stored status changed,
        // timers, blocks and deferred dialogs are cleared, and the host is told it is complete.
        if (TextUtils.isEmpty(userToken) || !adult && lockout) {
            if (updated) {
                stopTiming();
                roleEventHandler.reset();
                methodCache.clear();
            }

            if (null != callback) {
                callback.onComplete();
            }
            return;
        }

        if (adult) {
            // An adult with a recorded enter has the realname synced using that record's fields;
            // success and failure both drop a cached realname dialog and revoke the block, so the
            // held enter can proceed.
            RoleInfo entering = roleEventHandler.findEnterRecord(userToken);
            if (entering != null) {
                aasClient.syncRealname(entering.accountId, entering.userToken, entering.name, roleId, new SerialTaskQueue.TaskCallback() {
                    @Override
                    public void onSuccess(PlaySession session, CodeResponse result) {
                        Logger.debug("sync realname status done:", session, result);
                        methodCache.clearRealname();
                        roleEventHandler.revokeModule(userToken, adult, authenticated);
                    }

                    @Override
                    public boolean onFailure(PlaySession session, int code, String message) {
                        Logger.debug("sync realname status error: " + code + ", " + message, session);
                        methodCache.clearRealname();
                        roleEventHandler.revokeModule(userToken, adult, authenticated);
                        return false;
                    }
                });
                return;
            }

            methodCache.clearRealname();
            roleEventHandler.reset();
            // Without a record, an adult whose status really changed ends the current session
            // (reason 8) and asks for a fresh query; otherwise the realname is synced from config
            // values and the result is ignored.
            if (updated && statusChanged) {
                Logger.debug("quit the aas process, and query the new status");
                quit(8, false);
                aasClient.onQuery();
            } else {
                aasClient.syncRealname(config.getUserToken(), userToken, config.getRoleName(), roleId, new SerialTaskQueue.TaskCallback() {
                    @Override
                    public void onSuccess(PlaySession session, CodeResponse result) {

                    }

                    @Override
                    public boolean onFailure(PlaySession session, int code, String message) {
                        return false;
                    }
                });
            }
        } else {
            roleEventHandler.revokeModule(userToken, adult, authenticated);
        }
    }

    public void showGuideDialog() {
        if (null != callback) {
            // The flag is set before onReset so that a showNoTimeLeftDialog call made from inside
            // onReset still finds it.
            noTimeLeftPending = true;
            callback.onReset();
        }
    }

    /* ********************* AAS calls ********************* */

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onAASError(PlaySession session, AasSessionManager.ExitReason reason, String msg) {
        Logger.debug("onAASError", session, reason, msg);
        // Recorded even when disabled, so foreground and background handling stop until a later
        // enter or event clears it.
        aasError = true;
        if (disabled || activity == null) return;

        // Every error first stops all timers and hides the float view.
        stopTiming();
        switch (reason) {
            //被登出，弹窗提示
            case USER_LOGOUT:
                if (!TextUtils.isEmpty(msg)) {
                    tipMessage = msg;
                }
                if (null != callback) {
                    callback.onTick(true, 0);
                }
                showLogoutDialog();
                break;

            case STOP_AAS:
                callback.onTick(false, Integer.MAX_VALUE);
                break;
            case NORMAL:
                // A generic error resets the session manager and falls back to the internal-error
                // text when the server gave none.
                aasClient.reset();
                tipMessage = TextUtils.isEmpty(msg) ? activity.getString(R.string.netease_mpay__anti_addiction_internal_error) : msg;
                if (null != callback) {
                    callback.onTick(true, 0);
                }
                showQuitDialog();
                break;

            case FORCE_REAL_NAME:
            // Both of these cases reuse the no-time-left path, keeping the previous tipMessage
            // when msg is empty.
            case TIME_OUT_FOR_AAS:
                if (!TextUtils.isEmpty(msg)) {
                    tipMessage = msg;
                }
                checkNoTimeLeft();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAASEvent(PlaySession session, CodeResponse result) {
        // Subcode 4 is handled as guide value 1; otherwise the response's aasGuide picks the case.
        // The cast assumes the session manager passes an AasQueryResult.
        switch (((AasQueryResult) result).subcode == 4 ? 1 : ((AasQueryResult) result).aasGuide) {
            case 0:
            case 2:
                aasError = false;
                aasClient.reenter();
                break;
            case 1:
                //未开启防沉迷
                disabled = true;
                stopTiming();
                callback.onTick(false, Integer.MAX_VALUE);
                break;
            case 3:
                callback.onComplete();
                break;
            default:
                break;
        }
    }

    /**
     * A positive allowance reports the seconds, starts PeriodicTimer and schedules the cycle; zero
     * or less quits at once (reason 2) and shows the float view only when login is not allowed.
     */
    @Override
    public void onAASEnterSuccess(PlaySession session, EventResponse response) {
        Logger.info(String.format("aas enter success, onlineTimeLeft: %d seconds", response != null ? response.onlineTimeLeft : 0L));
        // Unlike the timing path, this replaces tipMessage even with an empty value.
        tipMessage = response.message;
        if (response.onlineTimeLeft <= 0) {
            quit(2, false);
            startCountdown(response);
        } else {
            if (null != callback) {
                callback.onTick(true, response.onlineTimeLeft);
            }
            PeriodicTimer.getInstance().start();
            scheduleNextTiming(session, response);
        }
    }

    /**
     * Handled like the enter success, except that an empty message keeps the previous tipMessage
     * and PeriodicTimer.start() is not called here.
     */
    @Override
    public void onAASTimingSuccess(PlaySession session, EventResponse response) {
        Logger.info(String.format("aas timing success, onlineTimeLeft: %d seconds", response != null ? response.onlineTimeLeft : 0L));
        if (!TextUtils.isEmpty(response.message)) {
            tipMessage = response.message;
        }
        if (response.onlineTimeLeft <= 0) {
            quit(2, false);
            startCountdown(response);
        } else {
            if (null != callback) {
                callback.onTick(true, response.onlineTimeLeft);
            }
            scheduleNextTiming(session, response);
        }
    }

    @Override
    public void onRealnameResult(@Nullable String msg) {
        // Always reported with code 1 and the given message.
        if (null != callback) {
            callback.onFailure(1, msg);
        }
    }

    /* ********************* internal ********************* */

    public void checkNoTimeLeft() {
        // The guide path (pending flag plus onReset) is taken only when no enter is in progress
        // and config.enabled is false; every other case goes straight to the forced dialog.
        if (!aasClient.isEntering() && !config.enabled) {
            showGuideDialog();
        } else {
            showForceRealnameDialog();
        }
    }

    /** 展示因在线时间不足时的强制实名界面（实际该条件下可在任何时候调用） */
    synchronized public void showNoTimeLeftDialog() {
        // The pending flag is one-shot: a call while disabled discards it, and a second call after
        // it is used only logs.
        if (disabled) {
            noTimeLeftPending = false;
        } else if (noTimeLeftPending) {
            noTimeLeftPending = false;
            showForceRealnameDialog();
        } else {
            Logger.info("showNoTimeLeftDialog is not available");
        }
    }

    /**
     * The host gets onTick(true, 0) even when there is no activity left to show the dialog on.
     */
    synchronized public void showForceRealnameDialog() {
        if (disabled) return;

        if (null != callback) {
            callback.onTick(true, 0);
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread, so a block set just before this runs still suppresses
                // the dialog.
                if (roleEventHandler.shouldBlock(BlockManager.OperationType.SHOW_NO_TIME_LEFT)) {
                    return;
                }

                // If login is not allowed, the mandatory realname check opens, using tipMessage or
                // else config.userName. If login is allowed and the role is authenticated, an
                // acknowledgement dialog is shown instead; if neither holds, nothing is shown.
                if (!aasClient.isLoginAllowed()) {

                    showRealnameDialog(true, TextUtils.isEmpty(tipMessage) ? config.userName : tipMessage, true);
                    return;
                }

                if (aasClient.isAuthenticated()) {
                    int methodType = 1000;
                    // Code 1000 is deferred while paused, and the replay calls this whole method
                    // again.
                    if (methodCache.blockDialog(methodType)) {
                        return;
                    }

                    AlertDialogHelper.showDialog(activity, activity.getString(R.string.netease_mpay__anti_addiction_tip),
                            TextUtils.isEmpty(tipMessage) ? activity.getString(R.string.netease_mpay__anti_addiction_force_quit_msg) : tipMessage,
                            activity.getString(R.string.netease_mpay__anti_addiction_iknow), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Acknowledging stops all timers before the host is told the
                                    // flow is complete.
                                    stopTiming();
                                    callback.onComplete();
                                }
                            });
                }
            }
        });
    }

    public void setRoleCallback(Callback2 callback) {
        realnameCallback = callback;
    }

    // force 为 true 表示强实名，false 表示选填
    public void showRealnameDialog(final boolean force, final String promptMsg, final boolean checkExisted) {
        if (null != realnameCallback && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!checkExisted || !roleEventHandler.shouldBlockRealName(force, promptMsg)) {
                        if (!methodCache.blockRealname(1002, force, promptMsg)) {
                            boolean succ = realnameCallback.onCheck(force, promptMsg);
                            if (succ) {
                                roleEventHandler.setBlock(new BlockManager.BlockSource(force ? BlockManager.BlockReason.FORCE_REALNAME : BlockManager.BlockReason.GUIDE_REALNAME, promptMsg));
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * After this, getInstance() returns a new manager, so start() must be called again; the old
     * scheduler is only cancelled, not shut down.
     */
    public void release() {
        stopTiming();
        aasClient.release();
        initialized = false;
        disabled = true;
        methodCache.clear();
        instance = null;
    }

    // 暂停期间缓存待弹出的窗口（1000 无剩余时间提示，1001 退出提示，1002 实名，1003 登出提示），恢复后再执行
    private static class MethodCache {
        /**
         * Starts true, so nothing is deferred before the first pause.
         */
        private boolean resumed = true;
        private int pendingMethod = -1;
        /**
         * Holds the force flag of the cached realname request and is only meaningful while
         * pendingMethod is 1002.
         */
        private boolean hasRealname;
        private String realnameValue;

        final void onPause() {
            Logger.debug("enter onPause in MethodCache");
            synchronized (MethodCache.class) {
                resumed = false;
            }
        }

        final void onResume() {
            Logger.debug("enter onResume in MethodCache");
            synchronized (MethodCache.class) {
                resumed = true;
                execPending();
            }
        }

        /**
         * Returns false while resumed, so the caller shows the dialog now; while paused it always
         * blocks. It caches only into an empty slot or over a cached realname, so any other dialog
         * outranks realname. Example: 1001 cached, then 1003 arrives: 1003 is blocked and lost.
         */
        boolean blockDialog(int methodType) {
            Logger.debug("enter blockDialog in MethodCache " + methodType);
            synchronized (MethodCache.class) {
                if (resumed) {
                    return false;
                }
                if (pendingMethod == -1 || pendingMethod == 1002) {
                    Logger.debug("enter blockDialog and cache the dialog");
                    pendingMethod = methodType;
                }
            }
            Logger.debug("enter blockDialog, do block");
            return true;
        }

        /**
         * A realname request is cached only into an empty slot or over an optional one. Example:
         * optional cached, then forced arrives: forced replaces it. Forced cached, then optional
         * arrives: optional is dropped. A cached plain dialog is never replaced.
         */
        boolean blockRealname(int methodType, boolean force, String promptMsg) {
            Logger.debug("enter blockRealname in MethodCache");
            synchronized (MethodCache.class) {
                if (resumed) {
                    return false;
                }
                if (pendingMethod == -1 ||
                    1002 == pendingMethod && !hasRealname) {
                    Logger.debug("enter blockRealname and cache the realname");
                    pendingMethod = methodType;
                    hasRealname = force;
                    realnameValue = promptMsg;
                }
            }
            Logger.debug("enter blockRealname, do block");
            return true;
        }

        public void clear() {
            Logger.debug("enter clear in MethodCache");
            synchronized (MethodCache.class) {

                pendingMethod = -1;
                hasRealname = false;
                realnameValue = null;
            }
        }

        /**
         * Leaves any cached non-realname dialog in place.
         */
        public void clearRealname() {
            Logger.debug("enter clearRealname in MethodCache");
            synchronized (MethodCache.class) {
                if (pendingMethod == 1002) {
                    pendingMethod = -1;
                    hasRealname = false;
                    realnameValue = null;
                }
            }
        }

        /**
         * Called only from onResume under the lock. The target methods see resumed true, so they
         * show their dialogs instead of caching again, which is why the slot can be emptied after
         * the call.
         */
        private final void execPending() {
            Logger.debug("enter exec in MethodCache");
            if (pendingMethod != -1 && resumed) {
                switch (pendingMethod) {
                    case 1000:
                        AntiAddictionManager.getInstance().showForceRealnameDialog();
                        break;
                    case 1001:
                        AntiAddictionManager.getInstance().showQuitDialog();
                        break;
                    case 1002:
                        // Replays with checkExisted true, so the block check runs again at display
                        // time.
                        AntiAddictionManager.getInstance().showRealnameDialog(hasRealname, realnameValue, true);
                        break;
                    case 1003:
                        AntiAddictionManager.getInstance().showLogoutDialog();
                        break;
                    default:
                        break;
                }
                pendingMethod = -1;
            }
        }
    }
}
