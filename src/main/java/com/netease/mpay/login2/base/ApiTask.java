package com.netease.mpay.login2.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountSession;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login.model.DeviceInfo;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DeviceRequest;
import com.netease.mpay.server.response.DeviceResult;
import com.netease.mpay.storage.ActivityBase2;
import com.netease.mpay.widget.SpinnerDialog;

/**
 * One call to the mpay server for a game (gameId) and user type (mode). start() runs the work in
 * the background: runInBackground gets a TaskContext with the game's stores and the registered
 * device, and its result or ServerException reaches onResult and the ResponseCallback on the main
 * thread. Subclasses override the worker under any of doRequest, runRequest, execute,
 * runInBackground or requestData (each defaults to the next).
 */
public abstract class ApiTask<T> {

    protected final Activity activity;
    protected final Context context;
    protected String gameId;
    protected String mode;
    private final ResponseCallback<T> responseCallback;
    private boolean foreground = false;
    private boolean silent = false;
    private boolean errorToast = true;
    private boolean anonymous = false;
    private boolean started = false;
    private Dialog loadingDialog;

    protected ApiTask(Activity activity, String gameId, String mode, ResponseCallback<T> callback) {
        this.activity = activity;
        this.context = activity;
        this.gameId = gameId;
        this.mode = mode;
        this.responseCallback = callback;
    }

    /**
     * Per-run context: the game's stores, the device this install registered with the server
     * (registered on first use, unless the task runs anonymous) and the account the task works on.
     */
    public class TaskContext {
        public final ActivityBase2 base;
        public final AccountSession session;
        private final DeviceInfo device;
        private AccountInfo3 account;

        TaskContext() throws ServerException {
            base = new ActivityBase2(activity, gameId);
            session = new AccountSession(activity, gameId);
            DeviceInfo stored = base.deviceStore().load();
            if ((stored == null || stored.id == null) && !anonymous) {
                stored = new DeviceInfo(activity, gameId);
                DeviceResult registered = new ApiClient<DeviceResult>(activity, gameId, mode).send(new DeviceRequest(gameId, stored, null));
                stored.setRegistered(registered.ursDeviceId, registered.id, registered.key);
                base.deviceStore().save(stored);
            }
            device = stored;
        }

        public DeviceInfo getDevice() {
            return device;
        }

        public DeviceInfo getUserInfo() {
            return device;
        }

        public DeviceInfo getConfig() {
            return device;
        }

        /** The registered device; an anonymous run has none and fails here. */
        public DeviceInfo requireDevice() throws ServerException {
            if (device == null) {
                throw new ServerException.ServerErrorMessage(activity.getString(com.netease.mpay.R.string.netease_mpay__err_login_expired_and_login_again));
            }
            return device;
        }

        public AccountInfo3 currentAccount() {
            return base.accounts().getCurrent(mode);
        }

        public AccountInfo3 getAccount() {
            return account;
        }

        /** The account the task works on: the one set, else the game's current account. */
        public AccountInfo3 session() {
            return account != null ? account : currentAccount();
        }

        /**
         * The account that signed in last (BaseLoginTask.saveLoginResult records it), even one not yet
         * current because it must set its password first; else session().
         */
        public AccountInfo3 loginSession() {
            AccountInfo3 last = base.accounts().find(base.accounts().getLoginConfig().userId);
            return last != null ? last : session();
        }

        public DeviceInfo getSessionInfo() {
            return device;
        }

        public void setAccount(AccountInfo3 account) {
            this.account = account;
        }
    }

    protected Object doRequest(TaskContext context) throws ServerException {
        return runRequest(context);
    }

    protected Object runRequest(TaskContext context) throws ServerException {
        return execute(context);
    }

    protected Object execute(TaskContext context) throws ServerException {
        return runInBackground(context);
    }

    protected Object runInBackground(TaskContext context) throws ServerException {
        return requestData(context);
    }

    protected Object requestData(TaskContext context) throws ServerException {
        return null;
    }

    /** Shows the loading dialog while the task runs. */
    public void setForeground() {
        foreground = true;
    }

    public void setBackground() {
        foreground = false;
    }

    public void disableProgress() {
        foreground = false;
    }

    public void enableProgress() {
        foreground = true;
    }

    public void showLoading() {
        foreground = true;
    }

    /** A failure is shown as a toast (foreground tasks only) unless this is called. */
    public void disableErrorToast() {
        errorToast = false;
    }

    public void setWebMode() {
        mode = "webLogin";
    }

    /** Neither dialog nor anything else on screen: the result only goes to the callbacks. */
    public void setSilent() {
        silent = true;
    }

    /** Back to the defaults: background, not silent, error toasts on. */
    protected void configure() {
        foreground = false;
        silent = false;
        errorToast = true;
    }

    protected void init() {
        configure();
    }

    /** Runs with the loading dialog once started. */
    public void runInForeground() {
        setForeground();
    }

    public void runInBackground() {
        setBackground();
    }

    public void execute() {
        start();
    }

    public void launch() {
        start();
    }

    /** Runs without a registered device (the device is not registered for this run). */
    public void startAnonymous() {
        anonymous = true;
        start();
    }

    /** Runs the task once: a task started again (start, execute, launch) is not sent again. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (foreground && !silent && !activity.isFinishing()) {
            loadingDialog = SpinnerDialog.create(activity, false);
            loadingDialog.show();
        }
        new BaseAsyncTask<Void, Void, TaskResult<T>>() {
            @Override
            @SuppressWarnings("unchecked")
            protected TaskResult<T> doInBackground(Void... params) {
                try {
                    return new TaskResult<T>().setData((T) doRequest(new TaskContext()));
                } catch (ServerException e) {
                    Logger.log(e);
                    return new TaskResult<T>().setError(e.getCode(), e.getMessage(), e);
                }
            }

            @Override
            protected void onPostExecute(TaskResult<T> result) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                if (!result.success && foreground && errorToast && !silent && !activity.isFinishing()) {
                    Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
                }
                onResult(result, responseCallback);
            }
        }.start();
    }

    /**
     * Hands the result to the callback: data on success, else the ApiError of the code and the
     * message.
     */
    protected void onResult(TaskResult<T> result, ResponseCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (result.success) {
            callback.onSuccess(result.data);
        } else {
            callback.onFailure(ErrorCodes.isNetworkError(result.code) ? ResponseCallback.ApiError.ERR_NETWORK
                    : ErrorCodes.isLoginExpired(result.code) ? ResponseCallback.ApiError.ERR_LOGOUT
                    : ResponseCallback.ApiError.ERR_RETRY, result.message);
        }
    }
}
