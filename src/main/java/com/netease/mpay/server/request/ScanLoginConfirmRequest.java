package com.netease.mpay.server.request;

import com.netease.mpay.widget.dns.BasicNameValue;
import com.netease.mpay.widget.dns.HostRecord;

import java.util.ArrayList;

/** Confirms a scanned QR login for the account that passed the real-name check; the reply has no body the SDK reads. */
public class ScanLoginConfirmRequest extends ApiRequest2<Void> {
    private final String scanState;
    private final String sessionToken;
    private final String realnameToken;
    private final String deviceId;
    private final String token;

    public ScanLoginConfirmRequest(String scanState, String sessionToken, String realnameToken, String deviceId, String token) {
        super(POST, "/api/qrcode/confirm_scan_login");
        this.scanState = scanState;
        this.sessionToken = sessionToken;
        this.realnameToken = realnameToken;
        this.deviceId = deviceId;
        this.token = token;
    }

    @Override
    void fillPostFields(ArrayList<HostRecord> fields) {
        fields.add(new BasicNameValue("", scanState));
        fields.add(new BasicNameValue("", sessionToken));
        fields.add(new BasicNameValue("", realnameToken));
        fields.add(new BasicNameValue("", deviceId));
        fields.add(new BasicNameValue("", token));
    }
}
