package com.netease.mpay.realname;

/** Stand-in for the real-name SDK's callback (see RealnameApi). */
public interface RealnameCallback {
    void onAgeApiFinish(AgeResult ageInfo);

    void onVerifyApiFinish(VerifyResult verifyInfo);
}
