/*
 * Base for tasks that need a signed-in account. doRequest loads the current account for this.mode
 * and rejects it when its uid or session token is empty, or, in strict mode, when it is
 * unverified. Only after that check does it call execute, which reaches ApiTask's execute through
 * executeVerified.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerException.ServerErrorMessage;

// 涉及账号会话凭据的任务，执行前预先校验账号信息的完整性
public abstract class AccountVerifyTask<Data> extends ApiTask<Data> {

    /**
     * Set by doRequest before the check, so code run after the check can read uid and sessionToken
     * without looking the account up again.
     */
    protected AccountInfo3 account;
    protected boolean strictCheck = false;

    protected AccountVerifyTask(Activity activity, String productId, String productKey, ResponseCallback<Data> callback) {
        super(activity, productId, productKey, callback);
    }

    @Override
    protected Object execute(TaskContext commonCtx) throws ServerException {
        return executeVerified(commonCtx);
    }

    protected Object executeVerified(TaskContext commonCtx) throws ServerException {
        return super.execute(commonCtx);
    }

    /**
     * Makes an unverified account fail the check as well; it returns this so the call can be
     * chained after construction.
     */
    public AccountVerifyTask<Data> enableStrictCheck() {
        this.strictCheck = true;

        return this;
    }

    @Override
    protected final Data doRequest(TaskContext ctx) throws ServerException {
        final String CODE_VERIFY_ERROR_MESSAGE = activity.getString(R.string.netease_mpay__err_login_expired_and_login_again);

        this.account = ctx.base.accounts().getCurrent(this.mode);
        if (this.account == null || TextUtils.isEmpty(this.account.uid) || TextUtils.isEmpty(this.account.sessionToken) || (this.strictCheck && !this.account.verified)) {
            throw new ServerErrorMessage(CODE_VERIFY_ERROR_MESSAGE);
        }

        return (Data) execute(ctx);
    }

}
