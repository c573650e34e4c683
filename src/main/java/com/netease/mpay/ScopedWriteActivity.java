/*
 * Checks write access to a media Uri on Android Q and later. onCreate finishes at once when there
 * is no callback. A null Uri, or a successful open for writing, finishes and calls the callback.
 * If the open throws RecoverableSecurityException, the system's user-action intent is started with
 * request code 1, and onActivityResult for that code finishes and notifies whatever the result
 * code was.
 */
package com.netease.mpay;

import android.annotation.TargetApi;
import android.app.RecoverableSecurityException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UriRequest;

@TargetApi(Build.VERSION_CODES.Q)
public class ScopedWriteActivity extends BaseActivityPresenter {

    public ScopedWriteActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createRequestData(intent);
    }

    /**
     * The returned UriRequest becomes request, which the rest of this class casts back to
     * UriRequest.
     */
    protected UriRequest createRequestData(Intent intent) {
        return new UriRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult activityResult) {
        super.onActivityResult(requestCode, resultCode, data, activityResult);
        // 1 is the request code of the write access prompt
        if (1 == requestCode) {
            finishAndNotify();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no callback the activity finishes without notifying anyone.
        if (null == ((UriRequest) request).callback) {
            activity.finish();
        } else {
            // A null Uri is treated as nothing to check, so the callback runs straight away.
            if (null == ((UriRequest) request).uri || checkWritePermission(((UriRequest) request).uri, true)) {
                finishAndNotify();
            }
        }
    }

    /**
     * The activity is finished before the callback runs. The callback fires whether or not write
     * access was granted.
     */
    private void finishAndNotify() {
        activity.finish();
        if (null != request && null != ((UriRequest) request).callback) {
            ((UriRequest) request).callback.onComplete();
        }
    }

    /**
     * Opens the Uri in "w" mode and closes the descriptor right away. Only
     * RecoverableSecurityException makes the result false, and any other exception is swallowed
     * and leaves it true, which makes onCreate finish and notify.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private boolean checkWritePermission(Uri mediaUri, boolean requestPermission) {
        boolean hasPermission = true;
        try {
            ParcelFileDescriptor f = activity.getContentResolver().openFileDescriptor(mediaUri, "w", null);
            if (f != null) {
                f.close();
            }
        } catch (RecoverableSecurityException securityException) {
            Logger.log(securityException);
            hasPermission = false;
            if (requestPermission) {
                try {
                    IntentSender intentSender =
                            securityException.getUserAction().getActionIntent().getIntentSender();
                    // Request code 1 must match the check in onActivityResult. If sending fails,
                    // the error is only logged and nothing is finished or notified here.
                    activity.startIntentSenderForResult(intentSender, 1, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Logger.log(e);
                }
            }

        } catch (Exception e) {
        }
        return hasPermission;
    }

    public interface Callback2 {
        void onComplete();
    }
}
