/*
 * Runs a login through LoginHelper inside a FragmentActivity, with a spinner dialog covering the
 * wait. parseIntent wraps the launching Intent in a UsernameRequest. onCreate hands that request
 * to a new LoginHelper, starts the helper and then shows the spinner. Every activity result is
 * forwarded to the helper. A cancelled result dismisses the spinner first, and onDestroy dismisses
 * any spinner still showing.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.AccountActionHandler;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.UsernameRequest;
import com.netease.mpay.widget.SpinnerDialog;

public class DialogLoginActivity extends AccountActionHandler {
    /**
     * Holds the FragmentActivity passed to the constructor; both the spinner and LoginHelper are
     * built on it.
     */
    private Activity activity2;
    private LoginHelper loginHandler;
    private SpinnerDialog loadingDialog;

    public DialogLoginActivity(FragmentActivity activity) {
        super(activity);
        activity2 = activity;
    }

    private void showLoadingDialog() {
        loadingDialog = SpinnerDialog.create(activity2, false);
        loadingDialog.show();
    }

    protected UsernameRequest createLoginHelper(Intent intent) {
        return new UsernameRequest(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult activityResult) {
        // A resultCode of 0 is Activity.RESULT_CANCELED. Only that case dismisses the spinner
        // here, so other results leave it showing while the helper carries on.
        if (resultCode == 0 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // loginHandler is assigned in onCreate, so this forwarding relies on onCreate having run
        // first.
        loginHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // request must be the UsernameRequest returned by parseIntent, or this cast fails.
        loginHandler = new LoginHelper(activity2, (UsernameRequest)request);
        loginHandler.start();
        showLoadingDialog();
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return createLoginHelper(intent);
    }

    @Override
    public void onDestroy() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
