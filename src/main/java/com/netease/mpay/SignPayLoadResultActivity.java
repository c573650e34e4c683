package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseRequest2;
import com.netease.mpay.intent.SignMethodPollRequestAlt;

/**
 * Has no screen of its own. It finishes at once through a session for the request's method and
 * order, with no polling done here.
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
        createSession(((SignMethodPollRequestAlt) presenter).signMethod, ((SignMethodPollRequestAlt) presenter).orderId).finish();
    }

    @Override
    protected BaseRequest2 parseIntent(Intent intent) {
        return parseParam(intent);
    }

}
