/*
 * Models the result an activity hands back to its caller as a typed object. fromResult turns a
 * result code and Intent into the matching subclass, and toIntent turns a result back into an
 * Intent whose extras each subclass fills in writeTo. finishActivity delivers that Intent through
 * setResult and then closes the activity.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.widget.ActivityTracker;

public abstract class ActivityResult {
    int resultCode;
    /**
     * Optional chained result; while it is set, finishActivity leaves the activity open and
     * delivers nothing.
     */
    public ActivityResult next;

    ActivityResult(int code) {
        this.resultCode = code;
    }

    /**
     * Codes not listed here, such as 0 or 1001, fall through to EmptyResult, which reports 1003
     * just like DefaultResult. Code 1009 first builds a generic PayResult and then resolves it
     * into a stage subclass.
     */
    public static ActivityResult fromResult(int resultCode, Intent intent) {
        ActivityResult result;
        if (1002 == resultCode) {
            result = new UserInfoResult(intent);
        } else if (1003 == resultCode) {
            result = new DefaultResult();
        } else if (1005 == resultCode) {
            result = new CloseResult();
        } else if (1006 == resultCode) {
            result = new AuthFailedResult();
        } else if (1007 == resultCode) {
            result = new AuthCancelResult();
        } else if (1008 == resultCode) {
            result = new RetryResult();
        } else if (1004 == resultCode) {
            result = new ReLoginResult(intent);
        } else if (1009 == resultCode) {
            result = (new PayResult(intent)).resolveStage(intent);
        } else if (1010 == resultCode) {
            result = new SignMethodResult(intent);
        } else if (1011 == resultCode) {
            result = new SignResult(intent);
        } else {
            result = new EmptyResult();
        }
        return result;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void finishActivity(Activity activity) {
        // Nothing happens when a next result is queued or when ActivityTracker reports this
        // activity as the initial one.
        if (this.next == null && !ActivityTracker.getInstance().isInitialActivity(activity)) {
            activity.setResult(resultCode, toIntent());
            activity.finish();
        }
    }

    /**
     * Each subclass writes its own fields here; toIntent calls it with a fresh Bundle each time.
     */
    abstract void writeTo(Bundle bundle);

    public void setNext(ActivityResult result) {
        next = result;
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        writeTo(bundle);
        intent.putExtras(bundle);
        return intent;
    }

    private static class EmptyResult extends ActivityResult {
        public EmptyResult() {
            super(1003);
        }

        @Override
        void writeTo(Bundle bundle) {}
    }
}
