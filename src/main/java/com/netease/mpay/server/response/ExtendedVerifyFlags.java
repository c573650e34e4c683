package com.netease.mpay.server.response;

public class ExtendedVerifyFlags extends VerifyFlags {
    public int level;
    public boolean showTips;
    public boolean showDialog;
    public boolean extraFlag;
    public boolean verifiedFlag;
    /** Whether a security e-mail is bound to the account. */
    public boolean emailBound;

    /**
     * Reads only verifiedFlag, independent of the inherited passed and required flags.
     */
    public boolean isVerified() {
        return verifiedFlag;
    }
}
