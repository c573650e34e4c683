package com.netease.mpay.server.response.urslogin;

/** A mobile number bound to a mail account, with the masked form shown to the user. */
public class EmailRelatedMobile {
    public String mobile;
    public String mobileForDisplay;

    public EmailRelatedMobile(String mobile, String mobileForDisplay) {
        this.mobile = mobile;
        this.mobileForDisplay = mobileForDisplay;
    }
}
