package com.netease.mpay.server.response;

import java.util.ArrayList;

/** The checks a login still needs before it counts (an SMS code, ...). */
public class VerifyInfo extends BaseResponse2 {
    public enum VerifyType {
        VERIFY_SMS,
    }

    public final ArrayList<VerifyType> required = new ArrayList<VerifyType>();

    public boolean isRequired(VerifyType type) {
        return required.contains(type);
    }

    public int getCount() {
        return required.size();
    }
}
