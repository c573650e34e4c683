/*
 * Carries the extra data string and a ScanCodeResponse from a scan, on an AuthCallbackRequest
 * built with no callback. The response writes and reads its own extras.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.server.response.ScanCodeResponse;

public class QrScanResultRequest extends AuthCallbackRequest {

    public String extraData;
    public ScanCodeResponse response;

    public QrScanResultRequest(
            BaseParams params,
            String extraData,
            ScanCodeResponse response
    ) {
        super(
                params,
                null,
                null,
                false);
        this.extraData = extraData;
        this.response = response;
    }

    public QrScanResultRequest(Intent intent) {
        super(intent);
        extraData = getStringParam(intent, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA);
        response = ScanCodeResponse.fromIntent(intent);
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putString(bundle, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA, extraData);
        // A null response adds nothing to the bundle.
        if (response != null) {
            response.writeTo(bundle);
        }
    }
}
