package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

/**
 * A bank's payment page. When the user leaves it, the server says whether the order was paid,
 * and that answer ends the bank page controller.
 */
public class H5OnLineBankPayActivity extends WebViewActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, H5OnLineBankPayActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void realExit() {
        HttpClient.startRequest("query_pay_result.htm", new JsonBuilder().build(), false, this, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity activity, Object result) {
                deal(new BaseEvent("000000", null, activity));
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                deal(new BaseEvent(response, H5OnLineBankPayActivity.this));
                return true;
            }
        });
    }

    private void deal(BaseEvent event) {
        BaseController controller = ControllerRouter.getController("h5OnLineBank");
        if (controller != null) {
            controller.deal(event);
        } else {
            finish();
        }
    }
}
