/*
 * Request that carries a single message id between activities. One constructor reads it from an
 * Intent, the other takes base params plus the id, and writeExtras stores it under
 * IntentExtra.MESSAGE_ID.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class MessageRequest extends BaseRequest2 {
    public String messageId;

    public MessageRequest(Intent intent) {
        super(intent);
        messageId = getStringParam(intent, IntentExtra.MESSAGE_ID);
    }

    public MessageRequest(BaseParams params, String messageId) {
        super(params);
        this.messageId = messageId;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putString(bundle, IntentExtra.MESSAGE_ID, messageId);
    }
}
