/*
 * Adds a pay channel, order id, game name and product name to a polling request. writeExtras runs
 * the polling write first, so all of the values land in one bundle. The Intent constructor reads
 * them back under the same keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.OrderInit;

public class ChannelPayRequest extends PollingRequest {

    public OrderInit.PayChannel channel;

    public String orderId;

    public String gameName;

    public String productName;

    public ChannelPayRequest(BaseParams params, long pollingInterval, long pollingTimeout, OrderInit.PayChannel channel, String orderId, String gameName, String productName) {
        super(params, pollingInterval, pollingTimeout);
        this.channel = channel;
        this.orderId = orderId;
        this.gameName = gameName;
        this.productName = productName;
    }

    public ChannelPayRequest(Intent intent) {
        super(intent);

        // A missing channel extra reads as null; a present one is cast to OrderInit.PayChannel.
        this.channel = (OrderInit.PayChannel)getParcelableParam(
                intent, IntentExtra.CHANNEL);
        this.orderId = getStringParam(intent, IntentExtra.ORDER_ID);
        this.gameName = getStringParam(intent, IntentExtra.GAME_NAME);
        this.productName = getStringParam(intent, IntentExtra.PRODUCT_NAME);
    }

    @Override
    protected void writeExtras(Bundle bundle) {
        super.writeExtras(bundle);
        putParcelable(bundle, IntentExtra.CHANNEL, this.channel);
        putString(bundle, IntentExtra.ORDER_ID, this.orderId);
        putString(bundle, IntentExtra.GAME_NAME, this.gameName);
        putString(bundle, IntentExtra.PRODUCT_NAME, this.productName);
    }
}
