/*
 * Reports the outcome of an external payment for a QR-code order by POSTing the code, the order id
 * and a state translated from the plugin's own state code.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import java.util.ArrayList;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

public class ExternalPayCallbackRequest extends ApiRequest2<Void> {
    String code;
    String orderId;
    /**
     * Raw plugin state, translated by mapState only when the parameters are built.
     */
    int state;

    public ExternalPayCallbackRequest(String code, String orderId, int state){
        super(POST, "/api/qrcode/external_pay_callback");
        this.code = code;
        this.orderId = orderId;
        this.state = state;
    }

    /**
     * Maps plugin codes onto three server values: 0 gives 1, 1 and 4 both give 2, and any other
     * code, for example 2 or -1, falls through to 3.
     */
    int mapState(int pluginState) {
        int state = 3;
        switch (pluginState) {
            case 0:
                state = 1;
                break;
            case 1:
            case 4:
                state = 2;
                break;
            default:
                break;
        }
        return state;
    }

    @Override
    public ArrayList<HostRecord> buildParams(Context context) {
        ArrayList<HostRecord> params = new ArrayList<>();
        params.add(new BasicNameValue("", code));
        params.add(new BasicNameValue("", orderId));
        params.add(new BasicNameValue("", String.valueOf(mapState(state))));
        return params;
    }
}
