/*
 * Sends one SMS-related request chosen by the kind of ActionTarget and reports the outcome through
 * an ActionListener instead of a ResponseCallback. A UserIdTarget sends GetSmsRequest for a user
 * id, a CredentialsTarget sends RelateSmsRequest with a user name and password, and a
 * SessionTarget sends SmsCodeRequest with the uid and token of the stored account for its session
 * id. After the base onResult runs, successes go to the listener and some failures are routed to
 * the target's own onError.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ErrorCodes;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.GetSmsRequest;
import com.netease.mpay.server.request.RelateSmsRequest;
import com.netease.mpay.server.request.SmsCodeRequest;
import com.netease.mpay.login.model.AccountInfo3;

public class SecureActionTask extends ApiTask {

    /**
     * Empty base type whose subclass decides which request performAction sends; a plain instance
     * makes the task abort.
     */
    public static class ActionTarget{

    }

    /**
     * The onError here receives failures with code 1330 for this target instead of the listener.
     */
    public abstract static class UserIdTarget extends ActionTarget {
        String userId;
        public UserIdTarget(@NonNull String userId) {
            this.userId = userId;
        }

        public abstract void onError(String error);
    }

    /**
     * The onError here receives login-expired failures for this target instead of the listener.
     */
    public abstract static class SessionTarget extends ActionTarget {
        String sessionId;
        public SessionTarget(@NonNull String sessionId){
            this.sessionId = sessionId;
        }

        public abstract void onError(String error);
    }

    public static class CredentialsTarget extends ActionTarget{
        String userName;
        String password;

        public CredentialsTarget(@NonNull String userName, @NonNull String password) {
            this.userName = userName;
            this.password = password;
        }
    }

    public interface ActionListener {
        void onSuccess();
        void onError(String error, ServerException.CaptchaInfo captchaInfo);
    }

    private ActionTarget target;
    private ActionListener listener;

    public SecureActionTask(Activity activity, String runId, String apiName, ActionTarget target, boolean showLoading, final ActionListener listener) {
        // No ResponseCallback is given to the base, so outcomes reach the caller only through
        // listener and the targets' onError hooks.
        super(activity, runId, apiName, null);

        this.target = target;
        this.listener = listener;

        // When showLoading is false no run mode is set here, and the base class default applies.
        if(showLoading){
            runInForeground();
        }

    }

    /**
     * Chooses the request by the target's runtime type and sends it. The response body is
     * discarded and null returned, so success means only that send did not throw. Every branch
     * also sends the device id kept by loginStore.
     */
    protected Void performAction(ApiTask<Void>.TaskContext context) throws ServerException {
        ApiClient client = new ApiClient<>(activity, gameId, mode);

        if(target instanceof UserIdTarget){

            GetSmsRequest request = new GetSmsRequest(context.getDevice().id, ((UserIdTarget) target).userId, context.base.loginStore().getDeviceId(activity));

            client.send(request);

        } else if(target instanceof CredentialsTarget){

            RelateSmsRequest request = new RelateSmsRequest(context.getDevice().id, ((CredentialsTarget) target).userName, ((CredentialsTarget) target).password, context.base.loginStore().getDeviceId(activity));

            client.send(request);

        } else if(target instanceof SessionTarget){

            String sessionId = ((SessionTarget) target).sessionId;

            AccountInfo3 accountInfo = context.base.accounts().find(sessionId);

            // A session whose account is missing or has an empty token fails before any network
            // call, with a localized login-expired message.
            if(accountInfo == null || TextUtils.isEmpty(accountInfo.token)){
                throw new ServerException.ServerErrorMessage(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
            }

            SmsCodeRequest request = new SmsCodeRequest(context.getDevice().id, accountInfo.uid, accountInfo.token, context.base.loginStore().getDeviceId(activity));

            client.send(request);

        } else {
            // A target of any other type, including a plain ActionTarget, aborts the task.
            throw new ServerException.ServerAbortException();
        }

        return null;
    }

    @Override
    protected void onResult(TaskResult taskResult, ResponseCallback callback) {
        // The base handling runs first with the null callback, then the listener and targets are
        // notified.
        super.onResult(taskResult, callback);

        // Because of this early return, the targets' own onError hooks are reached only when a
        // listener is set.
        if(this.listener == null){
            return;
        }

        if(taskResult.success){
            this.listener.onSuccess();
        } else {

            // Failures are checked in order: a login-expired code on a SessionTarget, then code
            // 1330 on a UserIdTarget, each going to the target's own onError and skipping the
            // listener; any other failure goes to listener.onError.
            if(ErrorCodes.isLoginExpired(taskResult.code) && target instanceof SessionTarget){

                ((SessionTarget) target).onError(taskResult.message);

            } else if(1330 == taskResult.code && target instanceof UserIdTarget) {

                ((UserIdTarget) target).onError(taskResult.message);

            } else {
                // If taskResult.data is a CaptchaInfo it is passed on. Data of another type makes
                // the cast throw ClassCastException and leaves captchaInfo null, and null data
                // simply casts to null.
                ServerException.CaptchaInfo captchaInfo = null;
                try{
                    captchaInfo = (ServerException.CaptchaInfo) taskResult.data;
                }catch (ClassCastException | NullPointerException ex){
                    // result carries no captcha info
                }

                this.listener.onError(taskResult.message, captchaInfo);
            }
        }
    }

    @Override
    protected Object runRequest(TaskContext context) throws ServerException {
        return performAction(context);
    }

}
