/*
 * Polls the signing state of a contract QR code for the verified account. The server's Range reply
 * is mapped onto one of four QrSignStatus values. The constructor chooses foreground or background
 * mode, so the same task can serve both an immediate check and a quiet repeated poll.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login2.base.ApiTask;
import com.netease.mpay.login2.base.ResponseCallback;
import com.netease.mpay.server.ApiClient;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ApiRequest;
import com.netease.mpay.server.request.ContractQueryRequest;
import com.netease.mpay.server.response.Range;

public class QrSignStatusTask extends AccountVerifyTask {

    /**
     * Every state except SIGNED describes a QR code that has not been signed yet, split by whether
     * it was scanned or has expired.
     */
    public enum QrSignStatus {
        NO_SIGN_QR_CODE_NO_SCAN,
        NO_SIGN_QR_CODE_SCANNED,
        NO_SIGN_QR_CODE_EXPIRED,
        SIGNED;
    }

    private String qrCode;

    /**
     * callImmediately set to true gives a foreground task; false gives a background one.
     */
    public QrSignStatusTask(Activity context, String gameId, String gameSession, String qrCode, boolean callImmediately, ResponseCallback<QrSignStatus> callback) {
        super(context, gameId, gameSession, callback);
        this.qrCode = qrCode;
        if(callImmediately)
            super.setForeground();
        else
            super.setBackground();
    }

    @Override
    protected Object executeVerified(TaskContext taskContext) throws ServerException {
        return requestRemote(taskContext);
    }

    protected QrSignStatus requestRemote(ApiTask<QrSignStatus>.TaskContext taskContext) throws ServerException {
        final ApiRequest request = new ContractQueryRequest(taskContext.getDevice().deviceId, account.userId, account.token, qrCode);
        final Range result = (Range) new ApiClient<>(context, gameId, mode).send(request);
        // max acts as the signed flag and wins over min. For example, max 1 with min 2 still gives
        // SIGNED.
        if(1 == result.max) {
            return QrSignStatus.SIGNED;
        }else {
            // When not signed, min picks the QR state: 0 means not scanned, 1 means scanned, 2
            // means expired.
            switch(result.min) {
                case 0:
                    return QrSignStatus.NO_SIGN_QR_CODE_NO_SCAN;
                case 1:
                    return QrSignStatus.NO_SIGN_QR_CODE_SCANNED;
                case 2:
                    return QrSignStatus.NO_SIGN_QR_CODE_EXPIRED;
            }
        }
        // Any other min, such as 3 or -1, falls through to NO_SIGN_QR_CODE_NO_SCAN.
        return QrSignStatus.NO_SIGN_QR_CODE_NO_SCAN;
    }
}
