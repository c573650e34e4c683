package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SignMethodPollRequestAlt;

/**
 * The result page of a sign or payment: a session for the request's method and order shows the
 * loading page and polls the server for the result.
 */
public class SignPayLoadResultActivity extends SignPayPage {
    public SignPayLoadResultActivity(FragmentActivity activity) {
        super(activity);
    }

    protected SignMethodPollRequestAlt parseParam(Intent intent) {
        return new SignMethodPollRequestAlt(intent);
    }

    @Override
    public void onActivityResult(int resultCode, int requestCode, Intent data, ActivityResult extraInfo) {
        super.onActivityResult(resultCode, requestCode, data, extraInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createSession(((SignMethodPollRequestAlt) request).signMethod, ((SignMethodPollRequestAlt) request).orderId).showSignDialog();
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParam(intent);
    }

}
