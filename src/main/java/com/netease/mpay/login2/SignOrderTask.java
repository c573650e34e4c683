/*
 * Gathers what a signing flow needs for the verified account and routes the result to abstract
 * hooks that subclasses implement. The constructor takes contract info and sign methods that may
 * already be known, each possibly null. requestSignData fetches only what is missing and then
 * always initialises an order. onResult then chooses a hook based on those fields, so the hooks
 * see the values filled in by the background request.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.login2.base.ResponseCallback.ApiError;
import com.netease.mpay.login2.base.TaskResult;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.request.OrderInitRequest;
import com.netease.mpay.server.request.SignMethodsRequest;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.OrderInit;
import com.netease.mpay.server.response.SignMethods;

public abstract class SignOrderTask extends AccountVerifyTask {

    private String signSource;

    private ItemList accountInfo;
    private SignMethods signMethods;
    private OrderInit orderInit;

    public SignOrderTask(Activity activity, String gameId, String productName,String signSource,
                         @Nullable ItemList accountInfo,
                         @Nullable SignMethods signMethods) {
        // A null callback is passed because results reach subclasses through the abstract hooks
        // wired up in onResult.
        super(activity, gameId, productName,null);
        this.signSource = signSource;
        this.accountInfo = accountInfo;
        this.signMethods = signMethods;
        this.orderInit = null;
        start();
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestSignData(taskContext);
    }

    @Override
    protected void onResult(TaskResult taskResult,ResponseCallback callback) {
        // The result is wrapped in a new callback, so a failure goes to onSignError and a success
        // goes to one of the two sign hooks.
        super.onResult(taskResult, new ResponseCallback<Void>() {
            @Override
            public void onFailure(ApiError error, String message) {
                onSignError(accountInfo,signMethods,error,message);
            }

            @Override
            public void onSuccess(Void result) {
                // An existing contract item wins: its first item goes to onSignItem. With no
                // items, non-null sign methods go to onSignMethods. If both are absent, no hook is
                // called on success.
                if(null != accountInfo && null != accountInfo.items && accountInfo.items.size() > 0){
                    onSignItem(accountInfo.items.get(0),orderInit);
                }else if(null != signMethods){
                    onSignMethods(signMethods,orderInit);
                }
            }
        });
    }

    public abstract void onSignMethods(SignMethods signMethods, OrderInit orderInit);

    public abstract void onSignItem(ItemList.Item item, OrderInit orderInit);

    public abstract void onSignError(ItemList accountInfo,SignMethods signMethods,ApiError error, String message);

    /**
     * Up to three requests run in sequence. Contract info is fetched only if it was not given.
     * Sign methods are fetched only when none were given and the contract has no items. The order
     * init is always sent. Any ServerException ends the chain.
     */
    protected Void requestSignData(TaskContext taskContext) throws ServerException {
        ApiClient<ItemList> client = new ApiClient<>(this.context,gameId,mode);
        if(null == accountInfo) {
            accountInfo = client.send(new ContractInfoRequest(taskContext.getConfig().deviceId, account.uid, account.token));
        }
        if(null == signMethods &&
                (null == accountInfo.items || accountInfo.items.size() < 1)){//if already signed,don't check sign methods
            ApiClient<SignMethods> methodClient = new ApiClient<>(this.context,gameId,mode);
            signMethods = methodClient.send(new SignMethodsRequest(taskContext.getConfig().deviceId,account.token));
        }

        ApiClient<OrderInit> orderClient = new ApiClient<>(this.context,gameId,mode);
        // The order init passes the account token and the sign source with true as its last
        // argument, and its result is kept for the hooks.
        orderInit = orderClient.send(new OrderInitRequest(gameId,taskContext.getConfig().deviceId,account.token,signSource,true));
        return null;
    }
}
