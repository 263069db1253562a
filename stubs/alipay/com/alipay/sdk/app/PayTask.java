// Stand-in for Alipay's PayTask (billing, not served): it answers unpaid, keeping the order string
// it was given.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /**
     * Answers at once; Alipay's real payV2 blocks until the payment ends.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        Log.i("PayTask", "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "unpaid");
        return result;
    }
}
