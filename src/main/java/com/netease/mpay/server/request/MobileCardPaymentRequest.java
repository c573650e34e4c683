/*
 * POSTs mobile card details (number, password, serial, type and amount) for an order and then
 * checks the reply. parseResponse delegates to checkPaymentStatus, which accepts only an "order"
 * object whose status is 1. Any other reply throws a JSONException, so callers see a missing or
 * unfinished order as a parse failure.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileCardPaymentRequest extends ApiRequest2 {

    String cardNumber;
    String cardPassword;
    String cardSerial;
    String cardType;
    String cardAmount;
    
    public MobileCardPaymentRequest(String gameId, String cardNumber, String cardPwd, String orderId, String cardSerial, String cardType, String cardAmount) {
        super(POST, "/games/" + gameId + "/orders/" + orderId + "/payments/mobilecard");
        this.cardNumber = cardNumber;
        this.cardPassword = cardPwd;
        this.cardSerial = cardSerial;
        this.cardType = cardType;
        this.cardAmount = cardAmount;
    }
    
    /**
     * Returns null on success, so whether an exception was thrown is the only signal; for example
     * {"order":{"status":0}} fails the check and {"order":{"status":1}} passes.
     */
    protected Void checkPaymentStatus(Context ctx, JSONObject jObj) throws JSONException {
        JSONObject jOrder = optJsonObject(jObj, "order");
        if (jOrder == null || 1 != optInt(jOrder, "status")) {
            throw new JSONException("");
        }
        return null;
    }

    /**
     * Five fields in constructor order, leaving out orderId, which travels in the path instead.
     */
    @Override
    public ArrayList<HostRecord> buildFields(Context ctx) {
        ArrayList<HostRecord> fields = new ArrayList<HostRecord>();
        fields.add(new BasicNameValue("", cardNumber));
        fields.add(new BasicNameValue("", cardPassword));
        fields.add(new BasicNameValue("", cardSerial));
        fields.add(new BasicNameValue("", cardType));
        fields.add(new BasicNameValue("", cardAmount));
        return fields;
    }

    @Override
    protected Object parseResponse(Context ctx, JSONObject parent) throws JSONException {
        return checkPaymentStatus(ctx, parent);
    }

}
