/*
 * Carries the raw scanned QR text, extra data, a QrCodeScannerCallback and QrScannerOptions, on
 * top of AuthCallbackRequest. Neither the callback nor the options can be put in a bundle, so they
 * are registered with AuthManager registries on write and looked up by id on read. parseQrData
 * turns the text into a UidQrResult when a data_id query parameter is present, a UuidQrResult when
 * only uuid is present, and null otherwise.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.mpay.ApiUrls;
import com.netease.mpay.AuthManager;
import com.netease.mpay.AuthenticationCallback;
import com.netease.mpay.Logger;
import com.netease.mpay.QrCodeScannerCallback;
import com.netease.mpay.codescanner.QrScannerOptions;
import com.netease.mpay.widget.StringUtils;

import java.net.URL;
import java.util.Map;

public class QrScanRequest extends AuthCallbackRequest {

    /**
     * Private, and read only by parseQrData.
     */
    private String qrData;

    public String extraData;

    public QrCodeScannerCallback callback;
    public QrScannerOptions scannerOptions;

    public static class QrParseResult {
        public static class QrDataParser {
            String data;

            public QrDataParser(
                    String data
            ) {
                this.data = data;
            }

            /**
             * Parses only text that ApiUrls.isQrcodeScanUrl accepts. The text is trimmed and
             * parsed as a URL; a malformed URL throws, is logged, and gives null. data_id takes
             * precedence over uuid. For example, a query of uid=7&data_id=9&uuid=x gives
             * UidQrResult("7", "9") and ignores the uuid. When data_id is present but uid is
             * absent, the result holds a null uid.
             */
            @Nullable
            public QrParseResult parse() {
                Logger.log("parse qr data : " + data);
                if (ApiUrls.isQrcodeScanUrl(data)) {
                    try {
                        URL url = new URL(data.trim());
                        Map<String, String> paramMap = StringUtils.parseQuery(url.toString());
                        String uuid = paramMap.get("uuid");
                        String uid = paramMap.get("uid");
                        String dataId = paramMap.get("data_id");
                        if (!TextUtils.isEmpty(dataId)) {
                            return new UidQrResult(uid, dataId);
                        } else if (!TextUtils.isEmpty(uuid)) {
                            return new UuidQrResult(uuid);
                        }
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
                return null;
            }
        }
    }

    public static class UuidQrResult extends QrParseResult {
        public String uuid;

        UuidQrResult(String uuid) {
            this.uuid = uuid;
        }
    }

    public static class UidQrResult extends QrParseResult {
        public String uid;
        public String dataId;

        UidQrResult(String uid, String dataId) {
            this.uid = uid;
            this.dataId = dataId;
        }
    }

    public QrScanRequest(
            BaseParams params,
            String qrData,
            String extraData,
            AuthenticationCallback callback,
            QrCodeScannerCallback scannerCallback,
            QrScannerOptions options
    ) {
        // The authentication callback goes to the parent, while the scanner callback is kept in
        // this class's own field.
        super(
                params,
               callback,
                null,
                false);
        this.extraData = extraData;
        this.qrData = qrData;
        this.callback = scannerCallback;
        this.scannerOptions = options;
    }

    public QrScanRequest(Intent intent) {
        super(intent);
        qrData = getStringParam(intent, IntentExtra.QR_CODE_SCANNER_DATA);
        extraData = getStringParam(intent, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA);

        long callbackId = getLongParam(intent, IntentExtra.QR_CODE_SCANNER_CALLBACK);
        // A -1 id, meaning missing or never written, leaves the callback null.
        callback = callbackId != -1 ? AuthManager.getInstance().qrCodeScannerCallbacks.get(callbackId): null;

        long optionsId = getLongParam(intent, IntentExtra.QR_CODE_SCANNER_EXT_CALLBACK);
        // The options id is stored under the QR_CODE_SCANNER_EXT_CALLBACK key.
        scannerOptions = optionsId != -1 ? AuthManager.getInstance().qrScannerOptions.get(optionsId) : null;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        // The parent's extras are written first, then this request's own fields.
        super.writeExtras(bundle);

        putString(bundle, IntentExtra.QR_CODE_SCANNER_DATA, qrData);
        putString(bundle, IntentExtra.QR_CODE_SCANNER_EXTRA_DATA, extraData);

        // Ids are written only for non-null objects. An absent key reads as -1 and so comes back
        // as null.
        if (callback != null) {
            putLong(bundle, IntentExtra.QR_CODE_SCANNER_CALLBACK, AuthManager.getInstance().qrCodeScannerCallbacks.register(callback));
        }
        if (scannerOptions != null) {
            putLong(bundle, IntentExtra.QR_CODE_SCANNER_EXT_CALLBACK, AuthManager.getInstance().qrScannerOptions.register(scannerOptions));
        }
    }

    public QrParseResult parseQrData() {
        return new QrParseResult.QrDataParser(this.qrData).parse();
    }
}
