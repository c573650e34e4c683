/*
 * Maps a QR payment's pay code and scan state to one PayState, and the pay code is checked first.
 */
package com.netease.mpay.server.response;

public class QrPayResponse extends BaseResponse2 {

    public enum PayState {
        NOT_SCANNED,
        SCANNED_AND_PAYING,
        PAY_SUCCESS,
        PAY_FAILURE,
        QR_CODE_EXPIRED
    }

    public int scanState;
    public int payCode;

    /**
     * Pay code 4 means success, and 6 or 7 means failure. Otherwise scan state 1 or 2 means
     * scanned, and anything else means not scanned; QR_CODE_EXPIRED is never returned here.
     */
    public PayState getState() {
        if (4 == payCode) {
            return PayState.PAY_SUCCESS;
        } else if (6 == payCode || 7 == payCode) {
            return PayState.PAY_FAILURE;
        } else if (1 == scanState || 2 == scanState) {
            return PayState.SCANNED_AND_PAYING;
        } else {
            return PayState.NOT_SCANNED;
        }
    }

}
