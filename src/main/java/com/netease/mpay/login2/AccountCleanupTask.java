/*
 * Runs a background cleanup for one stored account. The constructor either removes the matching
 * stored accounts at once or loads them into a list. The background step then logs each listed
 * account out of local storage and clears its device record, and finally sends one logout request
 * to the server for the target account. A type 1 entry whose key another stored type 1 account
 * shares under a different name ends the run before that server call.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.LogoutRequest;
import com.netease.mpay.storage.ActivityBase2;
import com.netease.mpay.login.model.AccountInfo3;
import com.netease.mpay.f.storage.AccountStore;

import java.util.ArrayList;

public class AccountCleanupTask extends ApiTask<Void> {

    /**
     * Filled only when the constructor gets execute false and an account with a key; in every
     * other case it stays empty, so runCleanup's loop does nothing.
     */
    private ArrayList<AccountInfo3> accountList;
    private AccountInfo3 targetAccount;

    public AccountCleanupTask(Activity activity, String gameId, String mode, AccountInfo3 account, boolean execute) {
        super(activity, gameId, mode, null);
        init();

        targetAccount = account;
        accountList = new ArrayList<>();

        // A null account, or one with an empty key, leaves both the store and the list untouched.
        if (account != null && !TextUtils.isEmpty(account.accountKey)) {
            AccountStore accountStore = new ActivityBase2(this.activity, this.gameId).accountStore();
            if (execute) {
                accountStore.removeAccounts(account.accountKey, account.accountName);
            } else {
                accountList = accountStore.getAccounts(account.accountKey, account.accountName);
            }
        }
    }

    protected Void runCleanup(TaskContext request) throws ServerException {
        for (AccountInfo3 account : accountList) {
            // Entries missing a key or a name get no local logout and no device removal.
            if (TextUtils.isEmpty(account.accountKey) || TextUtils.isEmpty(account.accountName)) {
                continue;
            }

            // Stops the whole cleanup, logout included, when another type 1 account with the same key is
            // still stored.
            if (1 == account.type) {
                boolean multiple = false;
                ArrayList<AccountInfo3> fastLoginList = request.base.accountStore().getAccountsByType(1);
                for (AccountInfo3 node : fastLoginList) {
                    if (TextUtils.equals(account.accountKey, node.accountKey)
                            && !TextUtils.equals(account.accountName, node.accountName)) {
                        multiple = true;
                        break;
                    }
                }
                if (multiple) {
                    return null;
                }
            }

            // Local logout and device removal happen for each entry, before the single server
            // request below.
            request.base.accountStore().logout(account.accountKey, null);
            request.base.deviceStore().remove(account.accountKey);
        }

        // The server logout needs both the key and the name of the target; without them the task
        // only changes local storage.
        if (targetAccount != null && !TextUtils.isEmpty(targetAccount.accountKey)
                && !TextUtils.isEmpty(targetAccount.accountName)) {
            new ApiClient<>(activity, gameId, mode).execute(
                new LogoutRequest(gameId, request.getUserInfo().deviceId, request.getUserInfo().deviceKey,
                    targetAccount.accountName, targetAccount.accountKey)
            );
        }

        return null;
    }

    @Override
    protected Object runInBackground(TaskContext request) throws ServerException {
        return runCleanup(request);
    }
}
