/*
 * Adds a string that records where a prepay flow was started from, and maps that string to a
 * numeric type.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class PrepayFromRequest extends PayRequest2 {
    String prepayFrom;

    public PrepayFromRequest(Intent intent) {
        super(intent);
        prepayFrom = getStringParam(intent, IntentExtra.PREPAY_FROM);
    }

    public PrepayFromRequest(BaseParams params, LoginInfo login, String prepayFrom) {
        // Builds a request with no callback and no pay info. getOrderId therefore returns null,
        // and the channel getters fall back to empty strings.
        this(new PayRequest2(new BasePayRequest(params, login, null), null), prepayFrom);
    }

    public PrepayFromRequest(PayRequest2 src, String prepayFrom) {
        super(src);
        this.prepayFrom = prepayFrom;
    }

    protected PrepayFromRequest(PrepayFromRequest src) {
        super(src);
        this.prepayFrom = src.prepayFrom;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        super.writeExtras(bundle);

        putString(bundle, IntentExtra.PREPAY_FROM, prepayFrom);
    }

    // "manage" -> 2, "pay" -> 1, anything else -> 3
    public int getPayFromType() {
        // A null prepayFrom maps to 3, because equals is called on the literal and not on the
        // field.
        return "manage".equals(prepayFrom) ? 2 : "pay".equals(prepayFrom) ? 1 : 3;
    }
}
