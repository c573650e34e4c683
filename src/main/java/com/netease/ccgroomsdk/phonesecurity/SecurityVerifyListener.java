/*
 * Callbacks the verifier uses to request an SMS code and submit one.
 */
package com.netease.ccgroomsdk.phonesecurity;

public interface SecurityVerifyListener {
    void onSendCodeRequested();

    void onCodeSubmitted(String code);
}
