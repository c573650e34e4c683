package com.netease.mpay.server.response;

public class ExtendedVerifyFlags extends VerifyFlags {
    public int level;
    public boolean showTips;
    public boolean showDialog;
    public boolean extraFlag;
    public boolean verifiedFlag;

    /**
     * Reads only verifiedFlag, independent of the inherited passed and required flags.
     */
    public boolean isVerified() {
        return verifiedFlag;
    }
}
