/*
 * Fetches the verified account's contract info as an ItemList. AccountVerifyTask calls the execute
 * hook, which calls fetchProfile using the base's account uid and token.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.response.ItemList;

public class ProfileTask extends AccountVerifyTask {

    public ProfileTask(Activity activity, String runId, String apiName, boolean checkNetwork, ResponseCallback<ItemList> callback) {
        super(activity, runId, apiName, callback);

        // checkNetwork picks the run mode: true calls runInForeground and false calls
        // runInBackground.
        if(checkNetwork){
            runInForeground();
        } else {
            runInBackground();
        }
    }

    @Override
    protected Object execute(TaskContext context) throws ServerException {
        return fetchProfile(context);
    }

    protected ItemList fetchProfile(ApiTask<ItemList>.TaskContext context) throws ServerException {
        // Uses requireDevice rather than getDevice, and reads account from the AccountVerifyTask
        // base.
        return (ItemList) new ApiClient<>(activity, gameId, mode).send(new ContractInfoRequest(context.requireDevice().id, account.uid, account.token));
    }

}
