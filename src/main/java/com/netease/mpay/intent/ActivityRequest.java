/*
 * Wraps another request to route a launch through one activity while naming the real target
 * activity. Reading from an intent restores only the flag and the target; writing merges the
 * wrapped request's bundle with this request's two keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.mpay.ActivityNavigator;
import com.netease.mpay.Logger;

public class ActivityRequest extends BaseRequest2 {

    /**
     * Set only by the second constructor; toBundle reads its extras first.
     */
    private BaseRequest2 delegate;

    public boolean fromApi;
    public ActivityNavigator.Target activityClass;

    public ActivityRequest(Intent intent) {
        super(intent);
        fromApi = getBooleanParam(intent, IntentExtra.FROM_API);
        try {
            activityClass = ActivityNavigator.Target.values()[getIntParam(intent, IntentExtra.REAL_ACTIVITY_CLASS)];
        } catch (Exception e) {
            Logger.log(e);
            activityClass = ActivityNavigator.Target.LoginActivity;
        }
    }

    public ActivityRequest(BaseParams params, boolean fromApi, ActivityNavigator.Target activityClass, BaseRequest2 delegate) {
        super(params);
        this.fromApi = fromApi;
        this.activityClass = activityClass;
        this.delegate = delegate;
    }

    @Override
    protected void writeExtras(@NonNull Bundle bundle) {
        putBoolean(bundle, IntentExtra.FROM_API, fromApi);
        putInt(bundle, IntentExtra.REAL_ACTIVITY_CLASS, activityClass.ordinal());
    }

    // extras of the wrapped request plus this request's own extras
    @Override
    public Bundle toBundle() {
        Bundle bundle = delegate.toBundle();
        // Written after the delegate's extras, so FROM_API and REAL_ACTIVITY_CLASS replace any
        // same-named keys the delegate put there.
        writeExtras(bundle);
        return bundle;
    }
}
