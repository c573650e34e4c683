// Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), which the reachable registry
// does not serve: a plain billing stand-in that answers every order as not paid (user cancelled,
// resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "cancelled");
        return result;
    }
}
