/*
 * Holds an account's security state as on/off integer flags plus the bound phone, send wait and
 * notes, and derives yes/no checks from the flags. isAbnormal depends on isBound, so the abnormal
 * flag counts only when a card, token or phone is bound. toString combines these checks into a
 * multi-line summary for logging.
 */
package com.netease.ccgroomsdk.phonesecurity;

import java.util.ArrayList;
import java.util.List;

public class SecurityInfo {
    /**
     * The checks compare only against SECURITY_FLAG_ON, so any value other than 1 reads as off.
     */
    public static final int SECURITY_FLAG_OFF = 0;
    public static final int SECURITY_FLAG_ON = 1;

    public static final int VERIFYING_TYPE_SECURITY_CARD = 1; // 密保卡
    public static final int VERIFYING_TYPE_TOKEN = 2; // 将军令

    public boolean verifying = false;
    public int verifyingType = 0;
    public String phone;
    public int sendWaitSeconds = 0;
    public int abnormalFlag = SECURITY_FLAG_OFF; // 异常标志
    public int lockedFlag = SECURITY_FLAG_OFF; // 锁定标志
    public int securityCardFlag = SECURITY_FLAG_OFF; // 密保卡绑定标志
    public int tokenFlag = SECURITY_FLAG_OFF; // 将军令绑定标志
    public int phoneFlag = SECURITY_FLAG_OFF; // 手机绑定标志
    public int frozenFlag = SECURITY_FLAG_OFF; // 手机/将军令/密保卡 冻结标志

    public List<String> notes = new ArrayList<>();
    public boolean isAbnormal() {
        return abnormalFlag == SECURITY_FLAG_ON && isBound();// 帐号异常且绑定了安全产品
    }
    public boolean isBound() {
        return isSecurityCardBound() || isTokenBound() || isPhoneBound();
    }
    public boolean isLocked() {
        return lockedFlag == SECURITY_FLAG_ON;
    }
    public boolean isFrozen() {
        return frozenFlag == SECURITY_FLAG_ON;
    }
    public boolean isTokenBound() {
        return tokenFlag == SECURITY_FLAG_ON;
    }
    public boolean isSecurityCardBound() {
        return securityCardFlag == SECURITY_FLAG_ON;
    }
    public boolean isPhoneBound() {
        return phoneFlag == SECURITY_FLAG_ON;
    }
    @Override
    public String toString() {
        // Every entry starts with a newline, so the summary begins on a fresh line when appended
        // to a log message.
        final StringBuilder buffer = new StringBuilder();
        buffer.append("\n");
        buffer.append("SECURITY INFO:");
        if (isAbnormal()) {
            buffer.append("\n* Abnormal account!");
        }
        if (isLocked()) {
            buffer.append("\n* Account lockout!");
        }
        if (isBound()) {
            if (isSecurityCardBound()) buffer.append("\n* 【密保卡】 bind!");
            if (isTokenBound()) buffer.append("\n* 【将军令】 bind!");
            if (isPhoneBound()) buffer.append("\n* 【手机号】 bind!");
        } else {
            buffer.append("\n* Account unbind!!");
        }
        // Only one frozen product is reported, checked in the order phone, token, card; a frozen
        // flag with nothing bound adds no line.
        if (isFrozen()) {
            if (isPhoneBound()) {
                buffer.append("\n* 【手机号】 frozen!");
            } else if (isTokenBound()) {
                buffer.append("\n* 【将军令】 frozen!");
            } else if (isSecurityCardBound()) {
                buffer.append("\n* 【密保卡】 frozen!");
            }
        }
        // Any verifyingType other than the two constants, including the default 0, gets the
        // generic 【密保】 label.
        if (verifying) {
            buffer.append("\n* ").append(verifyingType == VERIFYING_TYPE_SECURITY_CARD ? "【密保卡】" :
                    verifyingType == VERIFYING_TYPE_TOKEN ? "【将军令】" : "【密保】").append(" verifying...");
        }
        return buffer.toString();
    }
}
