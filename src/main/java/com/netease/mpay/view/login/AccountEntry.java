/*
 * Models one account option row with a type code, a title, an optional subtitle and an enabled
 * flag. It has two concrete kinds that answer the abstract queries differently. SignedEntry
 * carries a sign code, optional extra info and a verified flag, and maps its sign code to an icon
 * value. PlainEntry carries a required flag and maps its type to an icon value. Each variant
 * answers isEnabled from its own logic, not from the shared enabled field.
 */
package com.netease.mpay.view.login;

import android.support.annotation.Nullable;

import com.netease.mpay.server.response.SignMethods;

abstract class AccountEntry {
    int type;
    String title;
    @Nullable
    String subtitle;
    boolean enabled;

    AccountEntry(boolean enabled, int type, String title, String subtitle) {
        this.type = type;
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
    }

    abstract boolean isEnabled();

    abstract boolean isSignRequired();

    abstract int getSignMethod();

    abstract int getSignCode();

    @Nullable
    abstract String getExtraInfo();

    static class SignedEntry extends AccountEntry {
        int signCode;
        @Nullable
        String extraInfo;
        boolean verified;

        /**
         * The super call always stores enabled as false, while isEnabled here reports verified.
         */
        SignedEntry(int type, int signCode, String title, String subtitle, String extraInfo, boolean verified) {
            super(false, type, title, subtitle);
            this.signCode = signCode;
            this.extraInfo = extraInfo;
            this.verified = verified;
        }

        @Override
        int getSignMethod() {
            return SignMethods.SignMethod.getPayIcon(signCode);
        }

        @Override
        public boolean isEnabled() {
            return verified;
        }

        @Override
        boolean isSignRequired() {
            return false;
        }

        @Override
        @Nullable
        public String getExtraInfo() {
            return extraInfo;
        }

        @Override
        public int getSignCode() {
            return signCode;
        }
    }

    /**
     * Has no sign code or extra info: getSignCode returns -1 and getExtraInfo returns null, so
     * callers can test for those values.
     */
    static class PlainEntry extends AccountEntry {
        boolean required;

        PlainEntry(int type, String title, String subtitle, boolean required) {
            super(true, type, title, subtitle);
            this.required = required;
        }

        @Override
        int getSignMethod() {
            return SignMethods.SignMethod.getPayIconBasic(type);
        }

        @Override
        boolean isEnabled() {
            return false;
        }

        @Override
        public boolean isSignRequired() {
            return required;
        }

        @Override
        String getExtraInfo() {
            return null;
        }

        @Override
        int getSignCode() {
            return -1;
        }
    }
}
