/*
 * Verification flags: a check counts as passed when it is not required or has passed, and as
 * complete when it has passed or can be skipped.
 */
package com.netease.mpay.server.response;

public class VerifyFlags extends BaseResponse2 {
    public boolean required;
    public boolean skippable;
    public boolean passed;

    public boolean isPassed() {
        return !required || passed;
    }

    public boolean isComplete() {
        return isPassed() || skippable;
    }
}
