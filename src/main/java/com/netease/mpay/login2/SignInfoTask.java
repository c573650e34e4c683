/*
 * Fetches the sign methods and the contract info for the verified account, one request after the
 * other, and returns both in a SignData. SignData also lets callers edit the returned contract
 * items in place.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ContractInfoRequest;
import com.netease.mpay.server.request.SignMethodsRequest;
import com.netease.mpay.server.response.ItemList;
import com.netease.mpay.server.response.SignMethods;

import java.util.Iterator;

public class SignInfoTask extends AccountVerifyTask {

    public SignInfoTask(Activity activity, String gameId, String productName, ResponseCallback callback) {
        super(activity, gameId, productName, callback);
        start();
    }

    @Override
    protected Object execute(TaskContext taskContext) throws ServerException {
        return requestSignData(taskContext);
    }

    protected SignData requestSignData(TaskContext taskContext) throws ServerException {
        SignData data = new SignData();
        ApiClient<SignMethods> methodClient = new ApiClient<>(this.context,gameId,mode);
        // The two requests run in order, using the account token and then the uid and token. If
        // the first throws, the contract request is never sent and no SignData is returned.
        data.signMethods = methodClient.send(new SignMethodsRequest(taskContext.getConfig().deviceId,account.token));

        ApiClient<ItemList> infoClient = new ApiClient<>(this.context,gameId,mode);
        data.signInfo = infoClient.send(new ContractInfoRequest(taskContext.getConfig().deviceId, account.uid, account.token));

        return data;
    }

    public static class SignData {
        public SignMethods signMethods;
        public ItemList signInfo;

        /**
         * Removes only the first item with a matching id, then stops. A null list, null items and
         * unknown ids leave the list unchanged.
         */
        public void removeItem(int id) {
            if (null == signInfo || null == signInfo.items) return;
            for (Iterator iterator = signInfo.items.iterator(); iterator.hasNext(); ) {
                ItemList.Item item = (ItemList.Item) iterator.next();
                if (null != item && item.id == id) {
                    iterator.remove();
                    break;
                }
            }
        }

        /**
         * Enables the item with the matching id and disables all others. For example, ids 3, 5, 7
         * with id 5 become false, true, false. An unknown id disables every item, and null items
         * are skipped.
         */
        public void selectItem(int id) {
            if (null == signInfo || null == signInfo.items) return;
            for (ItemList.Item item : signInfo.items) {
                if (null != item) {
                    item.enabled = id == item.id;
                }
            }
        }
    }
}
