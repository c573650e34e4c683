/*
 * Exchanges a ticket for the available pay methods in one request and delivers the PayMethods to
 * the callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.TicketRequest;
import com.netease.mpay.server.response.PayMethods;

public class TicketFetchTask extends ApiTask {
    private String ticket;

    public TicketFetchTask(Activity activity, String gameId, String productName, String ticket, ResponseCallback<PayMethods> callback) {
        super(activity, gameId, productName, callback);
        this.ticket = ticket;
        // Unlike start(), this task always starts through startAnonymous(), after the ticket has
        // been stored.
        startAnonymous();
    }

    protected PayMethods requestTicket(ApiTask<PayMethods>.TaskContext taskContext) throws ServerException {
        ApiClient<PayMethods> client = new ApiClient<>(this.context,gameId,mode);
        // The ticket is sent together with the game id and the device id taken from the task
        // context's config.
        return client.send(new TicketRequest(gameId,taskContext.getConfig().deviceId,ticket));
    }

    @Override
    protected Object runInBackground(TaskContext context) throws ServerException {
        return requestTicket(context);
    }
}
