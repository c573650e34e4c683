package com.netease.epay.sdk.base.view.gridpwd;

/**
 * Told of each change of a password grid; riskInput sees every key press and delete.
 */
public abstract class EpaySdkPasswordChangedListener {
    public abstract void onPwdChanged(boolean isComplete, String psw);

    public void riskInput(boolean isDel) {
    }
}
